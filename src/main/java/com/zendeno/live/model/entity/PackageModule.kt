/*
 * Holds integer settings for one package and derives a comma-separated list of the category
 * numbers whose count is positive.
 */
package com.zendeno.live.model.entity

data class PackageModule(
	val id: Int,
	val quiz: Int,
	val friend: Int,
	val chain_radio: Int,
	val category_1: Int,
	val category_2: Int,
	val category_3: Int,
	val category_4: Int,
	val category_5: Int
) {
    val category: String get() {
        val cateList = listOf(
            1 to category_1,
            2 to category_2,
            3 to category_3,
            4 to category_4,
            5 to category_5
        )

        // With category_2=1, category_4=3 and the rest 0, this gives "2,4". With none positive, it
        // gives "".
        return cateList.filter { it.second > 0 }.map { it.first }.joinToString(",")
    }
}
