/*
 * Holds one AdvResourceEntity, which asExternalModel reads to build a NewsItem.
 */
package it.qualebex.core.database.model

class PopulatedAdvResource (val entity: AdvResourceEntity)
