/*
 * Checks that QuerySelection.Builder joins its clauses into a selection string of "column operator
 * ?" parts, separated by " AND ", with the values in matching order. It also checks that an empty
 * builder yields an empty selection and an empty argument array.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuerySelectionTest {

    @Test
    public void clausesAreJoinedWithAndAndArgsKeepPlaceholderOrder() {
        // addLongClause stores 7 as the string "7", so it builds the same query as addClause with
        // "7", as the equality check below confirms.
        QuerySelection query = new QuerySelection.Builder()
                .addLongClause("_id", "=", 7)
                .addClause("title", " LIKE ", "news%")
                .build();

        // The operator is inserted verbatim: "=" adds no spaces, while " LIKE " brings its own.
        assertEquals("_id=? AND title LIKE ?", query.selection);
        assertArrayEquals(new String[]{"7", "news%"}, query.selectionArgs);
        assertEquals(query, new QuerySelection.Builder()
                .addClause("_id", "=", "7").addClause("title", " LIKE ", "news%").build());
    }

    @Test
    public void emptyBuilderSelectsEverything() {
        QuerySelection query = new QuerySelection.Builder().build();

        assertEquals("", query.selection);
        // The arguments are an empty array, not null, so callers can read their length directly.
        assertEquals(0, query.selectionArgs.length);
    }
}
