/*
 * Wraps the Screen entries read from the select_math field; the class can be serialized.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class ScreenResult(val select_math: ArrayList<Screen>) : Serializable
