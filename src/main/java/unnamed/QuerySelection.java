package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Immutable pair of a selection string with ? placeholders and its arguments, in placeholder
 * order.
 */
public final class QuerySelection {
    /**
     * The clause defining the query.
     */
    public final String selection;

    /**
     * The list of values to substitute for the parameters in {@link #selection}.
     */
    public final String[] selectionArgs;

    private QuerySelection(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    /**
     * Builder for creating {@link QuerySelection} objects.
     */
    public static class Builder {
        private final StringBuilder selectionBuilder = new StringBuilder();
        private final List<String> argList = new ArrayList<>();
        private String pendingOperator;

        /**
         * Adds a new clause to this selection.
         *
         * @param column Name of the field to search for.
         * @param condition The comparison operator.
         * @param arg The value to compare the field with.
         * @return This builder instance.
         */
        public Builder addClause(String column, String condition, String arg) {
            appendConjunction();
            // Column and condition are joined without spaces, so the condition carries its own:
            // ("age", " > ", "3") gives "age > ?".
            selectionBuilder.append(column).append(condition).append('?');
            argList.add(arg);
            // A pending operator applies to one clause only.
            pendingOperator = null;
            return this;
        }

        /**
         * Adds a new clause to this selection.
         *
         * @param column Name of the field to search for.
         * @param condition The comparison operator.
         * @param arg The value to compare the field with.
         * @return This builder instance.
         */
        public Builder addLongClause(String column, String condition, long arg) {
            return addClause(column, condition, Long.toString(arg));
        }

        /**
         * Appends the default (AND) conjunction between the existing and to-be-added clause
         * if necessary.
         */
        private void appendConjunction() {
            // The first clause gets no conjunction. Later ones get " AND ", or a pending operator,
            // which is consumed here.
            if (selectionBuilder.length() != 0) {
                if (pendingOperator == null) {
                    selectionBuilder.append(" AND ");
                } else {
                    selectionBuilder.append(pendingOperator);
                    pendingOperator = null;
                }
            }
        }

        /**
         * Builds a new {@link QuerySelection} containing the current state of this builder.
         */
        public QuerySelection build() {
            // Argument order matches the ? order. An empty builder gives "" and an empty array.
            final String[] selectionArgs = argList.toArray(new String[argList.size()]);
            return new QuerySelection(selectionBuilder.toString(), selectionArgs);
        }
    }

    /**
     * Compares the selection text and the arguments element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuerySelection that = (QuerySelection) o;

        if (selection != null ? !selection.equals(that.selection) : that.selection != null)
            return false;
        return Arrays.equals(selectionArgs, that.selectionArgs);

    }

    @Override
    public int hashCode() {
        int result = selection != null ? selection.hashCode() : 0;
        result = 31 * result + (selectionArgs != null ? Arrays.hashCode(selectionArgs) : 0);
        return result;
    }

    @Override
    public String toString() {
        return QuerySelection.class.getSimpleName() + "{" +
                "selection='" + selection + '\'' +
                ", selectionArgs=" + Arrays.toString(selectionArgs) +
                '}';
    }
}
