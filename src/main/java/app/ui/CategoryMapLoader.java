/*
 * Turns a selector string such as "color[3,5]price[10,50]" and a JSON array of filter definitions
 * into a map of selected filter records. call() first splits the selector into "name,index"
 * tokens. It then looks up each token among the children: price or range filters match on path
 * alone and keep the index as their id, while other filters need a sub option whose id equals the
 * index. Matched records are grouped, by path for price or range and by id otherwise, and any
 * group of several records is merged into one record whose id lists all their ids.
 */
package app.ui;

import app.filter.DebouncedFilterMap;
import app.filter.FilterTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quateren.opencart.doduae.CategoryActivity;

import org.json.JSONArray;

/**
 * Callable is raw here, so call() returns the result map typed as Object and callers must cast it
 * to Map<String, Object>.
 */
public final class CategoryMapLoader implements Callable {
    public final FilterTypes resolver;
    public final String selectorSpec;
    public final JSONArray children;

    public CategoryMapLoader(FilterTypes resolver, String selectorSpec, JSONArray children) {
        this.resolver = resolver;
        this.selectorSpec = selectorSpec;
        this.children = children;
    }

    @Override
    public final Object call() {
        DebouncedFilterMap<String, String> filterMap = CategoryActivity.filterMap;
        FilterTypes resolver = this.resolver;
        resolver.getClass();
        Map<String, String> tokenToCategory = new HashMap<>();
        // Each match is a lowercase name followed by a bracketed list of digits, commas and
        // hyphens; text outside matches is ignored, so "color[3]x size[2]" yields two matches.
        Matcher matcher = Pattern.compile("([a-z]+)\\[([0-9,\\-]+)\\]").matcher(selectorSpec);
        // Suffix counter for repeated tokens, shared across all names: "a[1,1]b[2,2]" gives the
        // keys "a,1", "a,1,0", "b,2" and "b,2,1".
        int dup = 0;
        while (matcher.find()) {
            String cat = matcher.group(1);
            String[] indices = matcher.group(2).split(",");
            for (int i = 0; i < indices.length; i++) {
                // Integer.parseInt throws NumberFormatException on an empty entry or a lone "-",
                // as in "color[3,,5]", and that exception escapes call().
                int index = Integer.parseInt(indices[i].trim());
                String key = cat + "," + index;
                if (tokenToCategory.containsKey(key)) {
                    key = cat + "," + index + "," + dup;
                    dup++;
                }
                tokenToCategory.put(key, cat);
            }
        }
        List<Map<String, Object>> results = new ArrayList<>();
        com.google.gson.JsonArray jsonArray = com.google.gson.JsonParser.parseString(children.toString()).getAsJsonArray();
        // HashMap key order is unspecified, so tokens, printed lines and the order of merged
        // non-price ids follow no fixed sequence.
        Iterator<String> tokens = tokenToCategory.keySet().iterator();
        while (tokens.hasNext()) {
            String token = tokens.next();
            String trimmedToken = token.trim();
            // The value is the bracket's name, which must equal a child's "path" string exactly,
            // case included.
            String categoryPath = tokenToCategory.get(token);
            Map<String, Map<String, Object>> foundParent = null;
            search:
            for (int i = 0; i < jsonArray.size(); i++) {
                com.google.gson.JsonElement element = jsonArray.get(i);
                if (!(element instanceof com.google.gson.JsonObject)) continue;
                com.google.gson.JsonObject child = element.getAsJsonObject();
                // Missing fields read as empty strings, so a child without "path" can never match
                // a token.
                String objPath = child.has("path") ? child.get("path").getAsString() : "";
                String type = child.has("type") ? child.get("type").getAsString() : "";
                String key = child.has("key") ? child.get("key").getAsString() : "";
                String name = child.has("name") ? child.get("name").getAsString() : "";
                if (categoryPath.equals(objPath)) {
                    // Price or range filters use the index itself as the id, so "price,10" yields
                    // id "10" without checking any option list.
                    if (FilterTypes.isPriceOrRange(type)) {
                        String[] parts = trimmedToken.split(",");
                        String index = parts[1];
                        Map<String, Object> data = new HashMap<>();
                        data.put("path", objPath);
                        data.put("type", type);
                        data.put("key", key);
                        // Position is the child's index in the children array.
                        data.put("position", i);
                        data.put("name", name);
                        data.put("id", parts[1]);
                        foundParent = new HashMap<>();
                        foundParent.put(trimmedToken, data);
                        // Stops at the first child with this path; later children with the same
                        // path are not looked at.
                        break;
                    } else if (child.has("options")) {
                        com.google.gson.JsonElement optionElement = child.get("options");
                        if (optionElement instanceof com.google.gson.JsonArray) {
                            Iterator optionsIter = ((com.google.gson.JsonArray) child.get("options")).getAsJsonArray().iterator();
                            while (optionsIter.hasNext()) {
                                com.google.gson.JsonElement optElement = (com.google.gson.JsonElement) optionsIter.next();
                                // Each option needs a "sub_options" array; when it is missing, the
                                // for-each loop gets null and throws NullPointerException.
                                com.google.gson.JsonArray subOptions = (com.google.gson.JsonArray) optElement.getAsJsonObject().get("sub_options");
                                for (com.google.gson.JsonElement subElement : subOptions) {
                                    com.google.gson.JsonObject subObj = subElement.getAsJsonObject();
                                    String[] subParts = trimmedToken.split(",");
                                    String id = subObj.has("id") ? subObj.get("id").getAsString() : "";
                                    String combo = objPath + "," + id;
                                    // Matches when "path,id" equals the whole token, ignoring
                                    // case, so "color,3" matches sub option "3" under path
                                    // "color", while a suffixed duplicate such as "color,3,0"
                                    // never matches.
                                    if (combo.equalsIgnoreCase(trimmedToken)) {
                                        Map<String, Object> data = new HashMap<>();
                                        data.put("type", type);
                                        data.put("position", i);
                                        data.put("key", key);
                                        data.put("path", objPath);
                                        data.put("name", name);
                                        data.put("id", id);
                                        foundParent = new HashMap<>();
                                        foundParent.put(trimmedToken, data);
                                        // Leaves all loops at the first matching sub option; a
                                        // child with this path but no matching sub option lets the
                                        // search go on to later children.
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Adds at most one record per token; tokens without a match are only logged.
            if (foundParent != null && !foundParent.isEmpty()) {
                for (Map.Entry<String, Map<String, Object>> e : foundParent.entrySet()) {
                    System.out.println("ID: " + e.getKey() + ", Type: " + e.getValue().get("type") +
                            ", Position: " + e.getValue().get("position") +
                            ", Path: " + e.getValue().get("path") +
                            ", Found ID: " + e.getValue().get("id") +
                            ", key: " + e.getValue().get("key"));
                    results.add(e.getValue());
                }
            } else {
                System.out.println("ID: " + trimmedToken + ", Path: " + categoryPath + " => Type not found.");
            }
        }
        Map<String, List<Map<String, Object>>> grouped = new HashMap<>();
        Map<String, Object> output = new HashMap<>();
        for (Map<String, Object> result : results) {
            String idKey = result.get("id").toString();
            String pathKey = (String) result.get("path");
            String nameKey = (String) result.get("name");
            String typeKey = (String) result.get("type");
            Integer positionKey = (Integer) result.get("position");
            String groupIdKey = (String) result.get("group_id");
            // Price or range records group by path and all others by sub option id alone, so
            // option records from two paths that share an id fall into one group.
            String key = FilterTypes.isPriceOrRange(typeKey) ? pathKey : idKey;
            if (!grouped.containsKey(key)) {
                grouped.put(key, new ArrayList<>());
            }
            grouped.get(key).add(result);
        }
        for (Map.Entry<String, List<Map<String, Object>>> entry : grouped.entrySet()) {
            List<Map<String, Object>> list = entry.getValue();
            if (list.size() > 1) {
                String valueToAdd;
                // The group's type comes from its first record; price or range groups share one
                // path, so all their records agree on it.
                if (FilterTypes.isPriceOrRange(list.get(0).get("type").toString())) {
                    ArrayList<Integer> numbers = new ArrayList<>();
                    for (Map<String, Object> item : list) {
                        numbers.add(Integer.parseInt(item.get("id").toString()));
                    }
                    // Example: "price[50,10]" gives ids "50" and "10", merged into "10,50" under
                    // the key "price".
                    Collections.sort(numbers);
                    StringBuilder sb = new StringBuilder();
                    for (Integer n : numbers) {
                        if (sb.length() > 0) sb.append(",");
                        sb.append(n.toString());
                    }
                    valueToAdd = sb.toString();
                } else {
                    // Non-price ids are joined in list order, which follows token order, with no
                    // sorting.
                    StringBuilder sb = new StringBuilder();
                    for (Map<String, Object> item : list) {
                        if (sb.length() > 0) sb.append(",");
                        sb.append(item.get("id").toString());
                    }
                    valueToAdd = sb.toString();
                }
                // The merged record copies path, type, position, name and key from the first
                // record and replaces only the id.
                Map<String, Object> mapToAdd = list.get(0);
                Map<String, Object> newMap = new HashMap<>();
                newMap.put("id", valueToAdd);
                newMap.put("path", mapToAdd.get("path"));
                newMap.put("type", mapToAdd.get("type"));
                newMap.put("position", mapToAdd.get("position"));
                newMap.put("name", mapToAdd.get("name"));
                newMap.put("key", mapToAdd.get("key"));
                output.put(entry.getKey(), newMap);
            } else {
                output.put(entry.getKey(), list.get(0));
            }
        }
        // Keys are paths for price or range groups and ids otherwise; an empty selector or no
        // matches gives an empty map.
        return output;
    }
}
