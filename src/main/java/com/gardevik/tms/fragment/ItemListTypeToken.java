/*
 * Gson TypeToken subclass that captures List<Item> for deserialization and keeps a reference to
 * its creating ItemListLoadHandler.
 */
package com.gardevik.tms.fragment;

import com.gardevik.tms.bean.Item;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ItemListTypeToken extends TypeToken<List<Item>> {
    final ItemListLoadHandler handler;

    ItemListTypeToken(final ItemListLoadHandler handler) {
        this.handler = handler;
    }
}
