package com.a3733.cwbgamebox.utils

/**
 * 移动指定键到Map的最前面
 * @receiver 原始Map
 * @param key 要移动到最前面的键
 * @return 移动后的LinkedHashMap
 */
fun <K, V> Map<K, V>.moveKeyToFront(key: K): LinkedHashMap<K, V> {
    // Insertion order is kept, so the moved key comes first. If the key is absent, the result is a
    // copy in the original order.
    val newMap = LinkedHashMap<K, V>()

    // 1. 首先添加要移动的键值对
    this[key]?.let { value ->
        newMap[key] = value
    }

    // 2. 添加其余所有键值对（跳过已存在的key）
    val remainingEntries = this
        .filterNot { it.key == key }

    newMap.putAll(remainingEntries)

    return newMap
}
