/*
 * Wraps the Screen entries read from the select_result field; the class can be serialized.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class SelectResult(val select_result: ArrayList<Screen>) : Serializable
