/*
 * Each query here tests rows by reflection over the in-memory store and checks no thread, while
 * Realm throws IllegalStateException when a query is used from a thread other than its Realm's.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm.RealmQuery over the in-memory store of {@link Realm}. Conditions
 * name a field of the model class (its Java field name, e.g. "name" or "category_id") and are
 * joined with AND; not() negates the next condition. sort() orders the results.
 */
public class RealmQuery<E> {
    /** One condition on one object. */
    private interface Condition {
        boolean test(Object row);
    }

    private static final Map<String, Field> FIELDS = new HashMap<>();

    final Class<E> clazz;
    /** The conditions, all of which a row must meet. */
    private final List<Condition> conditions = new ArrayList<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    private RealmQuery<E> add(final Condition condition) {
        if (negateNext) {
            negateNext = false;
            conditions.add(row -> !condition.test(row));
        } else {
            conditions.add(condition);
        }
        return this;
    }

    static Object value(Object row, String fieldName) {
        Class<?> type = row.getClass();
        String key = type.getName() + "#" + fieldName;
        Field field;
        synchronized (FIELDS) {
            field = FIELDS.get(key);
            if (field == null) {
                for (Class<?> c = type; c != null && field == null; c = c.getSuperclass()) {
                    try {
                        field = c.getDeclaredField(fieldName);
                    } catch (NoSuchFieldException ignored) {
                        // look in the superclass
                    }
                }
                if (field == null) {
                    throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + type.getSimpleName() + "'.");
                }
                field.setAccessible(true);
                FIELDS.put(key, field);
            }
        }
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Object value, Case casing) {
        if (value == null) {
            return null;
        }
        String s = String.valueOf(value);
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(final String field, final String value, final Case casing) {
        return add(row -> {
            // Field and value are compared as text here, so a string condition can match a numeric
            // or boolean field, where Realm throws IllegalArgumentException for a field of another
            // type.
            String actual = text(value(row, field), casing);
            return actual == null ? value == null : actual.equals(text(value, casing));
        });
    }

    public RealmQuery<E> equalTo(final String field, final Boolean value) {
        return add(row -> {
            Object actual = value(row, field);
            return actual == null ? value == null : actual.equals(value);
        });
    }

    public RealmQuery<E> equalTo(final String field, final Integer value) {
        return add(row -> {
            Object actual = value(row, field);
            return actual == null ? value == null : value != null && actual instanceof Number && ((Number) actual).longValue() == value.longValue();
        });
    }

    public RealmQuery<E> in(final String field, final String[] values) {
        return add(row -> {
            Object actual = value(row, field);
            for (String v : values) {
                // A field of any type matches by its text here; Realm's in() with strings accepts
                // only string fields.
                if (v == null ? actual == null : actual != null && v.equals(String.valueOf(actual))) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(final String field, final String value, final Case casing) {
        return add(row -> {
            String actual = text(value(row, field), casing);
            return actual != null && value != null && actual.contains(text(value, casing));
        });
    }

    /**
     * Adds a condition written in Realm's query language. This stand-in reads comparisons
     * field == "value" and field != "value" joined by AND; an empty predicate adds no condition.
     */
    public RealmQuery<E> rawPredicate(String predicate) {
        if (predicate == null || predicate.trim().isEmpty()) {
            return this;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*(\\w+)\\s*(==|!=)\\s*\"([^\"]*)\"\\s*").matcher("");
        for (String part : predicate.split("(?i)\\s+AND\\s+")) {
            m.reset(part);
            if (!m.matches()) {
                throw new IllegalArgumentException("Illegal Argument: unsupported predicate '" + part + "'");
            }
            if (m.group(2).equals("!=")) {
                not();
            }
            equalTo(m.group(1), m.group(3));
        }
        return this;
    }

    /** The next condition is negated. */
    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    /** Every stored object that meets the conditions, in sort order (else insertion order). */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>(this);
        Realm.store().register(results);
        return results;
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    /** Runs the query against the store now. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (Object row : Realm.store().rows(clazz)) {
            boolean all = true;
            for (Condition condition : conditions) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                rows.add((E) row);
            }
        }
        if (!sortFields.isEmpty()) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.size(); i++) {
                        int c = compareValues(value(a, sortFields.get(i)), value(b, sortFields.get(i)));
                        if (c != 0) {
                            return sortOrders.get(i) == Sort.ASCENDING ? c : -c;
                        }
                    }
                    return 0;
                }
            });
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            try {
                // Two strings that both read as numbers are ordered by value here, so "9" comes
                // before "10"; Realm sorts string fields as text without reading numbers.
                return Double.compare(Double.parseDouble((String) a), Double.parseDouble((String) b));
            } catch (NumberFormatException notNumbers) {
                // compare as text
            }
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }
}
