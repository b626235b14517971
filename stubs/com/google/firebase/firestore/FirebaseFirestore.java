// Stand-in for Cloud Firestore's FirebaseFirestore: documents in memory, loaded from the JSON file
// named by the system property firestore.data ({"collection": {"docId": {field: value}}}).
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    public static final String DATA_PROPERTY = "firestore.data";
    private static FirebaseFirestore instance;

    private final String source;
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private Exception loadError;

    private FirebaseFirestore(String source) {
        this.source = source;
        if (source == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(new File(source).toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> names = root.keys(); names.hasNext(); ) {
                String name = names.next();
                Map<String, Map<String, Object>> documents = documents(name);
                JSONObject json = root.getJSONObject(name);
                for (Iterator<String> ids = json.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    documents.put(id, (Map<String, Object>) fromJson(json.getJSONObject(id)));
                }
            }
        } catch (Exception e) {
            loadError = e;
        }
    }

    // A new data file (or none) gives a new database; the same file keeps the in-memory changes.
    public static synchronized FirebaseFirestore getInstance() {
        String source = System.getProperty(DATA_PROPERTY);
        if (instance == null || !Objects.equals(instance.source, source)) {
            instance = new FirebaseFirestore(source);
        }
        return instance;
    }

    // Test hook: the next getInstance() reads the data file again
    public static synchronized void resetForTest() {
        instance = null;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // The documents of a collection by id; fails as the server would when the data file could not be read.
    Map<String, Map<String, Object>> documents(String collection) throws Exception {
        if (loadError != null) {
            throw loadError;
        }
        Map<String, Map<String, Object>> documents = collections.get(collection);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collection, documents);
        }
        return documents;
    }

    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : copy(value);
    }

    // Deep copy with Firestore's number types (whole numbers as Long, others as Double).
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value instanceof Float ? ((Float) value).doubleValue() : value;
    }

    // The value at a dotted field path such as "favourites.<uid>", or null when missing.
    static Object get(Map<String, Object> data, String path) {
        Object value = data;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    private static int typeRank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        return value instanceof String ? 3 : value instanceof List ? 4 : 5;
    }

    // Firestore's value order: null < boolean < number < string < array < map.
    static int compare(Object a, Object b) {
        int rank = Integer.compare(typeRank(a), typeRank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Number) {
            // Both sides become doubles here, so two longs above 2^53 can compare equal and NaN
            // sorts after every number, whereas Firestore compares whole numbers exactly and puts
            // NaN before all other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean || a instanceof String) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Two arrays or two maps always compare equal here, while Firestore orders arrays element
        // by element and maps by their entries.
        return 0;
    }

    static boolean sameType(Object a, Object b) {
        return typeRank(a) == typeRank(b);
    }

    static boolean equal(Object a, Object b) {
        return sameType(a, b) && (a instanceof Number ? compare(a, b) == 0 : Objects.equals(copy(a), copy(b)));
    }
}
