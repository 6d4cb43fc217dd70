package it.qualebex.core.model

/**
 * Removes every square bracket from element i, e.g. "[a.jpg]" becomes "a.jpg"; an index outside
 * the list throws.
 */
fun List<String>.mediaItem(i: Int) =
    this[i]?.replace("[", "")?.replace("]", "").orEmpty()
