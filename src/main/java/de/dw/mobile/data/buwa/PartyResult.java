/*
 * Holds one party's figures for the charts: name, color, display order, vote share, change in
 * share, seats and a translated long name. ElectionData.fromJSON creates it with only the id and
 * fills the rest through the setters as each graph is read. The second constructor sets everything
 * except order and partyLongNameId in one call.
 */
package de.dw.mobile.data.buwa;

import android.graphics.Color;

/**
 * Party information in the electionData object from server
 */
public class PartyResult {
    /**
     * Marks "no value yet": seats, seat change, percent and percent change start at -1 until a
     * graph sets them. fromJSON never sets the seat change, so on that path it stays -1.
     */
    public static final int NO_RESULT=-1;

    private int id;
    private String partyName = "";
    /**
     * Key into the election's commonTranslations; fromJSON resolves it into partyLongName after
     * all graphs are read.
     */
    private String partyLongNameId;
    private String partyLongName;
    /**
     * The color is a packed ARGB int, black by default; order stays 0 when the JSON has no order
     * key.
     */
    private int partyColor = Color.parseColor("#000000"), partySeats= NO_RESULT , partySeatsDiff= NO_RESULT, order= 0;
    /**
     * fromJSON narrows the parsed double values into these floats.
     */
    private float partyPercent= NO_RESULT, partyPercentDiff= NO_RESULT;

    public PartyResult(int id){
        this.id = id;
    }

    /**
     * Sets every field except order and partyLongNameId, which keep 0 and null.
     */
    public PartyResult(int id, String partyName, int partyColor, float partyPercent, int partySeats,
                       float partyPercentDiff, int partySeatsDiff, String partyLongName) {
        super();
        this.id = id;
        this.partyName = partyName;
        this.partyColor = partyColor;
        this.partyPercent = partyPercent;
        this.partySeats = partySeats;
        this.partyPercentDiff = partyPercentDiff;
        this.partySeatsDiff = partySeatsDiff;
        this.partyLongName = partyLongName;
    }

    /**
     * Matched by ElectionData's id lookup when graph values are attached.
     */
    public int getId() {
        return id;
    }


    public int getOrder() {
        return order;
    }

    public int getPartyColor() {
        return partyColor;
    }

    public String getPartyLongName() {
        return partyLongName;
    }

    public String getPartyLongNameId() {
        return partyLongNameId;
    }

    public String getPartyName() {
        return partyName;
    }

    public float getPartyPercent() {
        return partyPercent;
    }

    public float getPartyPercentDiff() {
        return partyPercentDiff;
    }

    public int getPartySeats() {
        return partySeats;
    }

    public int getPartySeatsDiff() {
        return partySeatsDiff;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setOrder(int order) {
        this.order = order;
    }

    public void setPartyColor(int partyColor) {
        this.partyColor = partyColor;
    }

    public void setPartyLongName(String partyLongName) {
        this.partyLongName = partyLongName;
    }

    public void setPartyLongNameId(String partyLongNameId) {
        this.partyLongNameId = partyLongNameId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyPercent(float partyPercent) {
        this.partyPercent = partyPercent;
    }

    public void setPartyPercentDiff(float partyPercentDiff) {
        this.partyPercentDiff = partyPercentDiff;
    }

    public void setPartySeats(int partySeats) {
        this.partySeats = partySeats;
    }

    public void setPartySeatsDiff(int partySeatsDiff) {
        this.partySeatsDiff = partySeatsDiff;
    }

    /**
     * Debug dump; partyLongNameId is not included.
     */
    @Override
    public String toString(){
        StringBuilder result = new StringBuilder();
        result.append("-------------id: "+id+"\n");
        result.append("  partyName: "+partyName+"\n");
        result.append("  partyColor: "+partyColor+"\n");
        result.append("  partyPercent: "+partyPercent+"\n");
        result.append("  partySeats: "+partySeats+"\n");
        result.append("  partyPercentDiff: "+partyPercentDiff+"\n");
        result.append("  partySeatsDiff: "+partySeatsDiff+"\n");
        result.append("  order: "+order+"\n");
        result.append("  partyLongName: "+partyLongName+"\n");

        return result.toString();
    }

}
