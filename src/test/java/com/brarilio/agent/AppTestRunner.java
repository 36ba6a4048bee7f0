package com.brarilio.agent;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with a clean app before each test: the app's and the stand-ins' singletons outlive a
 * test in a shared sandbox, so TestReset clears them before Robolectric creates the Application.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(TestReset.class.getName()).getMethod("run").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
