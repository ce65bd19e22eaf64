/*
 * Maps the current wall-clock time to a meal slot and a label, and turns a few HTML tags and
 * entities into plain text. getMealTypeString builds its label from getMealType, so both use the
 * same time boundaries.
 */
package web.auth

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date

object MealUtils {
    private const val BREAKFAST_TYPE = 1
    private const val LUNCH_TYPE = 2
    private const val DINNER_TYPE = 3

    private const val BREAKFAST = "BREAKFAST"
    private const val LUNCH = "LUNCH"
    private const val DINNER = "DINNER"

    fun getMealType(): Int {
        Log.e("TAG", "getMealType 1");
        val cal = SimpleDateFormat("HH").format(Date())
        val min = SimpleDateFormat("mm").format(Date())

        val hours = cal.toInt()
        val mins = min.toInt()

        val nowTimeToInt: Int

        // Before 10:00 is breakfast, 10:00 to 14:29 is lunch and 14:30 onward is dinner. For
        // example, 14:29 gives LUNCH_TYPE and 14:30 gives DINNER_TYPE.
        if (hours < 10) {
            nowTimeToInt = BREAKFAST_TYPE
        } else if ((hours in 10..13) || (hours == 14 && mins < 30)) {
            nowTimeToInt = LUNCH_TYPE
        } else if ((hours == 14 && mins >= 30) || hours >= 15) {
            nowTimeToInt = DINNER_TYPE
        } else {
            nowTimeToInt = 0
        }
        Log.e("TAG", "getMealType 2");
        return nowTimeToInt
    }

    fun getMealTypeString(): String? {
        Log.e("TAG", "getMealTypeStringToPrint 1");
        val mealType = getMealType()
        // Any type other than the three constants yields null.
        val mealTypeString: String? = when (mealType) {
            BREAKFAST_TYPE -> "아침"
            LUNCH_TYPE -> "점심"
            DINNER_TYPE -> "저녁"
            else -> {
                null
            }
        }
        Log.e("TAG", "getMealTypeStringToPrint 2");
        return mealTypeString
    }

    fun stripHtml(html: String?): String? {
        if (html == null) return null
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;", not "<". Matching is exact and
        // case-sensitive, so "<BR>" or "<br/>" stay unchanged.
        return html
            .replace("<br>", "\n")
            .replace("&gt;", ">")
            .replace("&lt;", "<")
            .replace("&quot;", "\"")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&#40;", "(")
            .replace("&#41;", ")")
            .replace("<strong>", "")
            .replace("</strong>", "")
    }
}
