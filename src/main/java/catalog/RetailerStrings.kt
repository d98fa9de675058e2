package catalog

import com.google.gson.Gson

/** The retailers as a JSON array, as the retailer filter sheet hands them back in its result. */
fun List<Retailer>.writeToString(): String = Gson().toJson(this)
