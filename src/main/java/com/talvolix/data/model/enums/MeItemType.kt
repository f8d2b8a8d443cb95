/*
 * Assigns integer codes from 1 to 4 to the kinds of list item.
 */
package com.talvolix.data.model.enums

enum class MeItemType(val type: Int) {
    TopItem(1),
    RoundItem(2),
    BackGroundItem(3),
    ListItem(4),
    ListRightItem(4)
}
