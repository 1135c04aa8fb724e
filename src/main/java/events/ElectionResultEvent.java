package events;

import de.dw.mobile.shared.data.buwa.ChartsDataManager;

/**
 * Posted on the bus after each election data fetch, with how the fetch went; the data itself is
 * read from ChartsDataManager.
 */
public class ElectionResultEvent {

    private final ChartsDataManager.SERVERRESULT result;

    public ElectionResultEvent(ChartsDataManager.SERVERRESULT result) {
        this.result = result;
    }

    public ChartsDataManager.SERVERRESULT getResult() {
        return result;
    }
}
