/*
 * Maps the two collect kinds to the integer codes 0 and 1.
 */
package com.talvolix.data.model.enums

enum class CollectType(val type: Int) {
    Ariticle(0),
    Url(1)
}
