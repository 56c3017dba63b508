// Stand-in for Google Analytics (not served): builders of hits as maps of parameters.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Hit builders. {@code build()} gives the parameters set, by plain names; products and product
 * actions are accepted and not kept.
 */
public class HitBuilders {

    /**
     * No hit type is put in the map, unlike the library, where each builder sets its hit type when
     * it is made.
     */
    public static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> mParams = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T put(String name, String value) {
            mParams.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return put("cd" + index, dimension);
        }

        @SuppressWarnings("unchecked")
        public T addProduct(Product product) {
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setProductAction(ProductAction action) {
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder setCategory(String category) {
            return put("category", category);
        }

        public EventBuilder setAction(String action) {
            return put("action", action);
        }

        public EventBuilder setLabel(String label) {
            return put("label", label);
        }

        public EventBuilder setValue(long value) {
            return put("value", Long.toString(value));
        }
    }

    public static class SocialBuilder extends HitBuilder<SocialBuilder> {

        public SocialBuilder setNetwork(String network) {
            return put("network", network);
        }

        public SocialBuilder setAction(String action) {
            return put("action", action);
        }

        public SocialBuilder setTarget(String target) {
            return put("target", target);
        }
    }

    public static class ItemBuilder extends HitBuilder<ItemBuilder> {

        public ItemBuilder setTransactionId(String transactionId) {
            return put("transactionId", transactionId);
        }

        public ItemBuilder setName(String name) {
            return put("name", name);
        }

        public ItemBuilder setSku(String sku) {
            return put("sku", sku);
        }

        public ItemBuilder setCategory(String category) {
            return put("category", category);
        }

        public ItemBuilder setPrice(double price) {
            return put("price", Double.toString(price));
        }

        public ItemBuilder setQuantity(long quantity) {
            return put("quantity", Long.toString(quantity));
        }

        public ItemBuilder setCurrencyCode(String currencyCode) {
            return put("currencyCode", currencyCode);
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {

        public TimingBuilder setCategory(String category) {
            return put("category", category);
        }

        public TimingBuilder setValue(long value) {
            return put("value", Long.toString(value));
        }

        public TimingBuilder setVariable(String variable) {
            return put("variable", variable);
        }

        public TimingBuilder setLabel(String label) {
            return put("label", label);
        }
    }
}
