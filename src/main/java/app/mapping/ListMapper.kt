package app.mapping

/** One step that turns a list shown on screen into the next form of it. */
fun interface ListMapper<I, O> {
    fun map(input: I): O
}
