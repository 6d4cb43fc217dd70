package it.qualebex.core.data.model

import kotlinx.datetime.Instant
import it.qualebex.core.model.Attribute
import it.qualebex.core.model.Blog
import it.qualebex.core.model.ContentResource
import it.qualebex.core.model.Data
import it.qualebex.core.model.Event
import it.qualebex.core.model.Model

/**
 * Data class: equals, hashCode and copy use every constructor property, including the mutable read
 * flag. Changing read on an item already stored as a key in a hash-based set or map leaves it
 * unfindable there. Equality also compares the nested userNewsItems lists element by element.
 * Properties with no default, even nullable ones such as url, isToday, publishDate and comments,
 * must be passed explicitly by every caller. The ArrayList defaults are built fresh for each
 * instance, so items never share them.
 */
data class UserNewsItem(
    // Content

    /** L'id dell'oggetto */
    val id: String,

    /** L'id dell'oggetto reale a cui si riferisce l'item */
    val objectId: String? = null,

    /** L'id dell'item a cui appartiene (per le pubblicità, il proprio) */
    val parentId: String? = null,

    /** Indice di pagina in cui si trova l'item */
    val page: Int = 0,

    /** Indice di posizione nella lista */
    val index: Int = 0,

    /** Dominio di appartenenza */
    val domain: String?,

    /** Tipo di oggetto */
    val type: String,

    /** Solo nei casi in cui l'oggetto è di tipo api */
    val api: Any? = null,

    /** Titolo dell'oggetto */
    val title: String,

    /** Approfondimento dell'oggetto (sottotitolo) */
    val description: String,

    /** Etichetta */
    val label: String? = null,

    /** Contenuto html se presente */
    val content: String? = null,

    /** Indirizzo a cui reindirizzare */
    val action: String? = null,

    val data: Data? = null,

    val blog: Blog? = null,

    val event: Event? = null,

    /** Oggetto linkato alla notizia */
    val objectData: Any? = null,

    /** Titolo dell'oggetto a cui la notizia è linkata */
    val objectTitle: String? = null,

    /** Categoria di appartenenza */
    val category: String? = null,

    /** Autore della notizia */
    val author: String? = null,

    /** Lista di id di canali a cui è collegato l'item */
    val channels: List<String>? = emptyList(),

    /** Indirizzo url della notizia su cui cliccare */
    val url: String?,

    /** La base url */
    val baseUrl: String,

    /** true se è stato pubblicato oggi */
    val isToday: Boolean?,

    /** true se l'oggetto è premium */
    val premium: Boolean,

    // Media Resources

    /** Indirizzo url di una immagine rappresentativa */
    val headerImageUrl: String?,

    /** Indirizzo url di un video rappresentativo */
    val headerVideoUrl: String?,

    // Social

    /** Data di pubblicazione */
    val publishDate: Instant?,

    val attributes: List<Attribute?>? = emptyList(),

    val item: ContentResource? = null,

    val reactions: Int? = 0,

    val comments: Int?,

    val clicks: Int?,

    val views: Int?,

    // Adv

    val advIndex: Int = -1, // Indice contando anche le pubblicità

    val items: Int = 0,

    val model: Model? = null,

    val userNewsItems: List<UserNewsItem>? = ArrayList(),

    // Group

    val user: UserPublicResource? = null,

    // Activity
    val sourceUser: UserPublicResource? = null,

    val advType: String? = "",

    val impression: String? = null,

    val extraImpressions: MutableList<String> = ArrayList(),

    val html: String? = null,

    val render: Boolean? = false,

    val preload: Boolean? = false,

    val lock: Boolean? = false,

    val filled: Boolean? = false,

    var read: Boolean? = false
)
