/*
 * A Gson type token for deserializing into a List of Item subtypes with its generic type
 * preserved.
 */
package typetokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import items.Item;

public final class ListOfItemsTypeToken extends TypeToken<List<? extends Item>> {
}
