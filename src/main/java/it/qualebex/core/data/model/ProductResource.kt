/*
 * Maps network responses for bought and purchasable premium items into core model objects. Null
 * nested fields mostly pass through as nulls or empty lists, and entries that lack required data
 * are either defaulted or dropped.
 */
package it.qualebex.core.data.model

import it.qualebex.core.model.Bought
import it.qualebex.core.model.PremiumBought
import it.qualebex.core.model.PremiumProduct
import it.qualebex.core.model.Promotion
import it.qualebex.core.model.Inside
import it.qualebex.core.model.Paywall
import it.qualebex.core.network.model.PremiumBoughtResponse
import it.qualebex.core.network.model.PremiumProductsResponse
import it.qualebex.core.model.Price
import it.qualebex.core.model.Product
import it.qualebex.core.model.map

fun List<PremiumBoughtResponse>.mapToPremiumBought(): List<PremiumBought> {
    return this.map {
        val bought = try {
            // valueOf needs an exact enum name. A null channel becomes an empty string and fails,
            // so that case and any unknown name fall back to NONE.
            Bought.valueOf(it.channel?.uppercase() ?: "")
        } catch (e: Exception) {
            Bought.NONE
        }
        PremiumBought(
            it.id,
            it.title,
            bought,
            it.domains
        )
    }
}


fun List<PremiumProductsResponse>.mapToPremiumProducts(): List<PremiumProduct> {
    return this.mapNotNull {
        // mapNotNull drops every response whose parameters or paywall is null.
        it.parameters?.paywall?.let { paywall ->
            val pw = Paywall(
                paywall.header,
                paywall.title,
                paywall.text,
                paywall.description,
                paywall.kicker,
                paywall.cta,
                paywall.caption
            )
            // The product id is lowercased so it can be matched regardless of case.
            PremiumProduct(
                products = mutableListOf<Product>().apply {
                    // A null products list gives an empty list. A null product entry still adds a
                    // Product whose fields are all null.
                    it.products?.forEach {
                        add(
                            Product(
                                it?.id,
                                it?.parameters?.kicker,
                                it?.parameters?.cta,
                                it?.store?.map("android"),
                                it?.parameters?.caption,
                                Price(original = it?.price?.original),
                                it?.parameters?.positionOnPaywall,
                                mutableListOf<Promotion>().apply {
                                    it?.promotions?.forEach {
                                        this.add(
                                            Promotion(
                                                it?.id
                                            )
                                        )
                                    }
                                }
                            )
                        )
                    }
                },
                id = it.id.lowercase(),
                title = it.parameters?.title,
                paywall = pw,
                inside = Inside(it.parameters?.inside?.points)
            )
        }
    }
}
