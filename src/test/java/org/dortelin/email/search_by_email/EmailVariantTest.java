/*
 * Checks SearchResult.setEmailVariant against the email stored in SearchState: with first argument
 * 3, second arguments 0 to 4 give "ann.lee" joined to 3 by a dot, an underscore or nothing, then
 * by a dot or underscore with ".work" added; first argument 0 gives the lowercased email
 * unchanged.
 */
package org.dortelin.email.search_by_email;

import static org.junit.Assert.assertEquals;

import org.dortelin.email.search_by_email.data.SearchState;
import org.dortelin.email.search_by_email.http.json.SearchResult;
import org.junit.Test;

/** The rule behind the search results' emails: variants of the local part by style and number. */
public class EmailVariantTest {

    @Test
    public void eachNumberGivesItsVariantAndStyleZeroKeepsTheEmail() {
        SearchState.setEmail("Ann.Lee@Example.com");
        String[] expected = {"ann.lee.3@example.com", "ann.lee_3@example.com", "ann.lee3@example.com",
                "ann.lee.3.work@example.com", "ann.lee_3.work@example.com"};
        SearchResult result = new SearchResult();
        for (int number = 0; number < expected.length; number++) {
            result.setEmailVariant(3, number, 0);
            assertEquals(expected[number], result.getEmail());
        }
        result.setEmailVariant(0, 2, 0);
        assertEquals("ann.lee@example.com", result.getEmail());
    }
}
