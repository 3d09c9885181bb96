package repository

import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken with the type argument fixed to ArrayList<String>.
 */
class StringListToken : TypeToken<ArrayList<String>>()
