// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the transition animations of a fragment stack.
// This stand-in plays no transition animations, so an animator carries nothing.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
