package it.qualebex.core.model

/**
 * Provides a method to bind data from the map of notification data item.
 */
data class NotificationPayload(val type: String? = null, val domain: String? = null, val id: String? = null, val url: String? = null) {

    companion object {

        /**
         * Provides a method to bind data from the map of notification data item.
         */
        fun from(map: Map<String, String>): NotificationPayload = object {

            // withDefault makes a missing key read as null instead of throwing. The property names
            // below must match the payload keys exactly.
            private val defaultMap : Map<String,String?> = map.withDefault { null }

            val object_type : String? by defaultMap
            val object_domain : String? by defaultMap
            val object_type_id: String? by defaultMap
            val object_type_url: String? by defaultMap

            // This must stay below defaultMap, because reading the delegates before defaultMap is
            // initialized would fail.
            val data = NotificationPayload(object_type, object_domain, object_type_id, object_type_url)
        }.data
    }
}
