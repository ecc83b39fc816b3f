/*
 * Converts raw heading and level values into normalized forms. compensateHeading wraps any angle
 * into [0, 360), so −30 becomes 330 and 370 becomes 10. getLevelNum strips a trailing "_D" and
 * then maps the level name to a signed number.
 */
package seldenia.android.jupiter_android_v2

fun compensateHeading(heading: Float): Float{
    val headingCom =  heading % 360.0f
    return if(headingCom < 0.0f){
        headingCom + 360.0f
    } else{
        headingCom
    }
}

fun getLevelNum(levelNum: String) : Int {
    val processedLevelStr = removeLevelDirectionString(levelNum)
    val fisrtLetter = processedLevelStr[0].toString()
    return if(fisrtLetter == "B"){
        // Basement levels map to −n−1 and others to n+1, so "B2" gives −3, "F1" gives 2, and
        // "B1_D" is first reduced to "B1" and gives −2.
        processedLevelStr.replace("B","").toInt() * -1 - 1
    } else{
        processedLevelStr.replace("F","").toInt() + 1
    }
}

fun removeLevelDirectionString(levelName: String): String{
    return if(levelName.isNotEmpty() && levelName[levelName.lastIndex].toString() == "D"){
        levelName.replace("_D","")
    } else{
        levelName
    }
}
