package app.io

import java.io.BufferedReader
import java.io.Reader

private const val DEFAULT_BUFFER_SIZE = 8192

/**
 * Вызывает блок для каждой строки текста, прочитанной из входного `Reader`, и по завершении закрывает его.
 *
 * @param[action] функция, вызываемая для каждой строки.
 */
internal fun Reader.forEachLine(action: (line: String) -> Unit): Unit =
  (if (this is BufferedReader) this else BufferedReader(this, DEFAULT_BUFFER_SIZE)).use { it.lineSequence().forEach(action) }

/**
 * Возвращает последовательность строк текста, прочитанного из `BufferedReader`.
 *
 * Обратите внимание, что если итератор не используется до конца, поток данных останется открытым. Чтобы предотвратить это, используйте
 * `readLines` вместо.
 *
 * @return последовательность, которая выдает строки данного входного потока, разделенного знаком
 * окончания строки. Строка не включает в себя знак окончания строки.
 */
internal fun BufferedReader.lineSequence(): Sequence<String> {
  // constrainOnce makes a second iteration throw IllegalStateException, since both would read from
  // the same reader.
  return LineSequence(this).constrainOnce()
}

/**
 * Читает строки из данного входного текста и возвращает результат в виде списка.
 *
 * Если вы используете `BufferedReader`, предпочтительно использовать соответствующие
 * `lineSequence` функция.
 *
 * @return список со всеми строками входного текста.
 */
internal fun Reader.readLines(): List<String> {
  val result = ArrayList<String>()
  // forEachLine closes the reader when it finishes, also on an exception, so the whole input is
  // held in memory at once.
  forEachLine { result.add(it) }
  return result
}
