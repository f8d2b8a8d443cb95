/*
 * Groups three string tag constants in a single object.
 */
package com.talvolix.app.base

object Tag {
    const val PIP = "pip"
    const val LIST = "list"
    const val SEAMLESS =  "seamless"
}
