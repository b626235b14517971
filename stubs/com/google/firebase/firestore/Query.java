// Stand-in for Cloud Firestore's Query: filters, orders and pages the documents of the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private String inequalityField;
    private long limit = -1;
    private DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collection) {
        this.firestore = firestore;
        this.collection = collection;
    }

    private Query copy() {
        Query query = new Query(firestore, collection);
        query.filters.addAll(filters);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.inequalityField = inequalityField;
        query.limit = limit;
        query.startAfter = startAfter;
        return query;
    }

    private Query where(Predicate<Map<String, Object>> filter) {
        Query query = copy();
        query.filters.add(filter);
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        // A null value also matches documents that lack the field, because a missing field reads
        // as null, whereas Firestore's equality filter never matches a missing field.
        return where(data -> FirebaseFirestore.equal(FirebaseFirestore.get(data, field), value));
    }

    public Query whereArrayContains(String field, Object value) {
        return where(data -> {
            Object array = FirebaseFirestore.get(data, field);
            if (array instanceof List) {
                for (Object item : (List<?>) array) {
                    if (FirebaseFirestore.equal(item, value)) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        Query query = where(data -> {
            Object found = FirebaseFirestore.get(data, field);
            return found != null && FirebaseFirestore.sameType(found, value) && FirebaseFirestore.compare(found, value) >= 0;
        });
        query.inequalityField = field;
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Any limit is accepted here, so 0 gives no documents and a negative one gives them all,
        // whereas Firestore rejects a limit that is not positive.
        query.limit = limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        try {
            List<String> fields = new ArrayList<>(orderFields);
            List<Direction> directions = new ArrayList<>(orderDirections);
            // Without an explicit order an inequality field orders the results, as on the server.
            if (fields.isEmpty() && inequalityField != null) {
                fields.add(inequalityField);
                directions.add(Direction.ASCENDING);
            }
            Comparator<DocumentSnapshot> order = (a, b) -> {
                for (int i = 0; i < fields.size(); i++) {
                    int c = FirebaseFirestore.compare(FirebaseFirestore.get(a.data, fields.get(i)), FirebaseFirestore.get(b.data, fields.get(i)));
                    if (c != 0) {
                        return directions.get(i) == Direction.DESCENDING ? -c : c;
                    }
                }
                int c = a.getId().compareTo(b.getId());
                return !directions.isEmpty() && directions.get(directions.size() - 1) == Direction.DESCENDING ? -c : c;
            };

            List<DocumentSnapshot> matches = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collection).entrySet()) {
                boolean match = true;
                for (Predicate<Map<String, Object>> filter : filters) {
                    match &= filter.test(document.getValue());
                }
                // Ordering by a field leaves out the documents that lack it.
                for (String field : fields) {
                    match &= FirebaseFirestore.get(document.getValue(), field) != null;
                }
                if (match) {
                    matches.add(new DocumentSnapshot(document.getKey(), document.getValue()));
                }
            }
            matches.sort(order);

            int from = 0;
            while (startAfter != null && from < matches.size() && order.compare(matches.get(from), startAfter) <= 0) {
                from++;
            }
            int to = limit < 0 ? matches.size() : (int) Math.min(matches.size(), from + limit);
            // The task is already complete on return, while Firestore's completes later, once the
            // server or cache answers.
            return Tasks.forResult(new QuerySnapshot(new ArrayList<>(matches.subList(from, to))));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
