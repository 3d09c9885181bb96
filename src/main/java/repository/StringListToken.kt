package repository

import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 with the type argument fixed to ArrayList<String>.
 */
class StringListToken : a_2<ArrayList<String>>()
