/*
 * Holds a loading flag and a nullable home/work destination list.
 */
package app.template

import app.navigation.model2.Destination2

data class MyHomeMyWorkTemplateData(
    var isLoading: Boolean = false,
    var myHomeMyWorkList: List<Destination2>? = null,
)
