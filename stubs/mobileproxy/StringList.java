// Stands in for StringList of the Outline SDK's gomobile library (mobileproxy): the smart dialer's test domains.
package mobileproxy;

import java.util.List;

public final class StringList {
    final List<String> items;

    StringList(List<String> items) {
        this.items = items;
    }
}
