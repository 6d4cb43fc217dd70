/*
 * Holds one string id; equality and hashing come from that id alone.
 */
package it.qualebex.core.model

data class Parent(val id: String){
    override fun toString(): String {
        return "Parent(id=$id)"
    }
}
