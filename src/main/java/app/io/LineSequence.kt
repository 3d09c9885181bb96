/*
 * Exposes a BufferedReader as a lazy sequence of lines: hasNext reads one line ahead into
 * nextLine, and next hands that line out and clears it.
 */
package app.io

import java.io.BufferedReader
import java.util.NoSuchElementException

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
  override fun iterator(): Iterator<String> = LineIterator()

  private inner class LineIterator : Iterator<String> {
    private var nextLine: String? = null
    // Set once readLine returns null, so the reader is never read again after its end.
    private var done = false

    override fun next(): String {
      if (!hasNext()) {
        throw NoSuchElementException()
      }
      val answer = nextLine!!
      nextLine = null
      return answer
    }

    override fun hasNext(): Boolean {
      if (nextLine == null && !done) {
        nextLine = reader.readLine()
        if (nextLine == null) {
          done = true
        }
      }
      return nextLine != null
    }
  }
}
