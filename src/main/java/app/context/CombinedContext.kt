/*
 * Implements a CoroutineContext as a chain of nodes, each holding one element and a left context,
 * with the innermost left always a single element. Lookups walk from the newest element leftward,
 * fold visits the oldest element first, and minusKey rebuilds only the nodes above the removed
 * element.
 */
package app.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import java.io.Serializable

internal class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Recursing into left before applying operation makes the order oldest-first: for a chain ((A,
     * B), C) the operation sees A, then B, then C.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // The walk is a loop rather than recursion, so a deep chain does not grow the stack; the
        // first element from the right whose key matches is returned.
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next !is CombinedContext) return next[key]
            cur = next
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Counting starts at 2 because each node holds its own element plus at least one more in
        // its left.
        var size = 2
        var cur: CombinedContext = other
        while (true) {
            cur = cur.left as? CombinedContext ?: break
            size++
        }
        cur = this
        var thisSize = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: break
            thisSize++
        }
        // Equal sizes, plus every element of this also being found in other, mean both chains hold
        // the same elements.
        if (thisSize != size) return false
        cur = this
        while (true) {
            if (other[cur.element.key] != cur.element) return false
            (cur.left as? CombinedContext)?.let { cur = it } ?: break
        }
        // The final left is cast to Element, which depends on the chain always ending in a single
        // element rather than an empty context.
        return (cur.left as CoroutineContext.Element).let { other[it.key] == it }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node's element has the key, dropping the node leaves exactly left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // An unchanged left returns this without allocating, and an emptied left collapses to
            // the bare element, which keeps the chain ending in a single element.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun toString(): String = "[" + fold("") { acc, e -> if (acc.isEmpty()) e.toString() else "$acc, $e" } + "]"
}
