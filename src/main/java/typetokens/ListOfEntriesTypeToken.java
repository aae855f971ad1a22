/*
 * A Gson type token that keeps the List of Item subtype as a full generic type despite erasure.
 */
package typetokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import items.Item;

public final class ListOfEntriesTypeToken extends TypeToken<List<? extends Item>> {
}
