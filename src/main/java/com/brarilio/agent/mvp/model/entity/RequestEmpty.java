/*
 * Field-free request body, sent where a POST endpoint such as desk/list takes no input.
 */
package com.brarilio.agent.mvp.model.entity;

import java.io.Serializable;

public class RequestEmpty implements Serializable {

}
