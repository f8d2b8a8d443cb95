/*
 * Searches the unchanged text and masks a separate char copy, so one word's mask never hides a
 * match for another word.
 */
package com.talvolix.app.util

/**
 * 敏感词过滤：文本中出现的每个敏感词（不区分大小写）逐字替换为遮罩字符。
 * 词库由 App 启动时从 assets/sensitive_words.txt 读入。
 */
class SensitiveFilter(val words: MutableSet<String> = mutableSetOf()) {

    fun filter(text: String, mask: Char): String {
        val chars = text.toCharArray()
        // Empty words are skipped, since an empty word would match at every index.
        words.filter { it.isNotEmpty() }.forEach { word ->
            var index = text.indexOf(word, ignoreCase = true)
            while (index >= 0) {
                chars.fill(mask, index, index + word.length)
                // The search restarts one char after the start of the last match, so overlapping
                // matches count: "aa" in "aaa" matches at 0 and at 1, which masks all three chars.
                index = text.indexOf(word, index + 1, ignoreCase = true)
            }
        }
        return String(chars)
    }
}
