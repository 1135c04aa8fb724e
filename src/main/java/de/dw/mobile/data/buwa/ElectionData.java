/*
 * Parses the server's election JSON into one object holding the headline figures, the label texts
 * of each chart and a PartyResult for each party. fromJSON reads the parties array first, then
 * walks graphData. There, each graph's labels go to the matching chart fields, and each party
 * entry's first region value is written into the PartyResult with the same id. A last pass
 * resolves each party's long name from the commonTranslations object. Any missing required key or
 * other exception makes fromJSON return null rather than a partly filled object.
 */
package de.dw.mobile.data.buwa;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import n.b.a.b;
import n.b.a.b0.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectionData {
    /**
     * Internal name for each graphData entry; fromString maps the server's graphType names onto
     * it, and UNKNOWN covers any other name.
     */
    public enum GRAPHTYPE {
        RESULT, GAINS_LOSSES, ALLOCATION_OF_SEATS, COALITION_CALUCULATOR, UNKNOWN
    }

    /**
     * Set from the optional resultType key: "projection" and "official" pick the last two, and any
     * other value gives FORECAST.
     */
    public enum RESULTTYPE {
        FORECAST, PROJECTION, OFFICIALRESULT
    }

    /**
     * Filled in JSON order by fromJSON through getPartyresults; the graph pass finds entries here
     * by id.
     */
    private List<PartyResult> partyresults = new ArrayList<>();
    /**
     * Each chart's title, subtitle and source stay null unless a graph of that type appears in
     * graphData; title and globalDataSource come from the top level.
     */
    private String title, chartResultTitle, globalDataSource, chartGainsAndLossesTitle, chartSeatsTitle, chartCoalitionCalculatorTitle, chartResultSubTitle, chartGainsAndLossesSubTitle, chartSeatsSubTitle, chartCoalitionCalculatorSubTitle, chartResultSource, chartGainsAndLossesSource, chartSeatsSource, chartCoalitionCalculatorSource;
    private b datetime;
    /**
     * Read from the "participation" key as given, with no scaling.
     */
    private double turnout;
    private int seatsCount;
    /**
     * Kept as the raw JSON object so single keys can be looked up later through
     * getCommonTranslationFor.
     */
    private JSONObject commonTranslations;
    private RESULTTYPE resultType = RESULTTYPE.FORECAST;

    /**
     * Required top-level keys are totalSeats, participation, timeStamp, title, dataSource,
     * commonTranslations, parties and graphData. A missing or wrongly typed one throws
     * JSONException and the method returns null. A string that is not a JSON object fails the same
     * way at the first step.
     */
    public static ElectionData fromJSON(String jsonStr){

        ElectionData electionData = new ElectionData();

        JSONObject json;

        try {
            json = new JSONObject(jsonStr);
            //data from total
            electionData.setSeatsCount(json.getInt("totalSeats"));
            electionData.setTurnout(json.getDouble("participation"));
            electionData.setDatetime(a.b("yyyy-MM-dd'T'HH:mm:ss.SSSZZ").d(json.getString("timeStamp")));
            electionData.setTitle(json.getString("title"));
            electionData.setGlobalDataSource(json.getString("dataSource"));
            // Set before graphData is read, because the coalition graph takes its subtitle from
            // these translations.
            electionData.setCommonTranslations(json.getJSONObject("commonTranslations"));

            //without a result type the default FORECAST stays
            if(json.has("resultType")){
                String rt = json.getString("resultType");
                // The comparison is exact and case-sensitive, so "Official" or an unknown word
                // leaves FORECAST.
                RESULTTYPE resultType = RESULTTYPE.FORECAST;
                if(rt.equals("projection"))
                    resultType = RESULTTYPE.PROJECTION;
                if(rt.equals("official"))
                    resultType = RESULTTYPE.OFFICIALRESULT;

                electionData.setResultType(resultType);
            }

            JSONArray partyArray = json.getJSONArray("parties");

            for(int i=0; i< partyArray.length(); i++){
                JSONObject obj = partyArray.getJSONObject(i);
                // Only id is required per party; a party without one throws and voids the whole
                // result. The other keys are optional and keep the PartyResult defaults when
                // missing.
                PartyResult partyResult = new PartyResult(obj.getInt("id"));
                if(obj.has("name"))
                    partyResult.setPartyName(obj.getString("name"));
                if(obj.has("order"))
                    partyResult.setOrder(obj.getInt("order"));
                if(obj.has("clientTranslationId"))
                    partyResult.setPartyLongNameId(obj.getString("clientTranslationId"));

                if(obj.has("color")) {
                    try {
                        // An unparsable color string throws IllegalArgumentException, which is
                        // swallowed so the party keeps its default black instead of failing the
                        // parse.
                        partyResult.setPartyColor(Color.parseColor(obj.getString("color")));
                    }catch (IllegalArgumentException e){}
                }
                electionData.getPartyresults().add(partyResult);
            }

            // Graph entries are handled only after all parties exist, since party values are
            // attached by id lookup.
            JSONArray graphArray = json.getJSONArray("graphData");

            GRAPHTYPE graphType;

            for(int i=0;i<graphArray.length();i++){
                JSONObject obj = graphArray.getJSONObject(i);
                // Unknown names still pass through the steps below: labelData and electionData are
                // read in every case, so they must be present even for a graph type that is
                // ignored.
                graphType = fromString(obj.getString("graphType"));

                JSONObject labelData = obj.getJSONObject("labelData");

                // A graph type that appears twice overwrites the labels of the earlier entry.
                switch (graphType){
                    case RESULT:
                        electionData.setChartResultTitle(labelData.getString("title"));
                        electionData.setChartResultSubTitle(labelData.getString("teaser"));
                        electionData.setChartResultSource(labelData.getString("source"));
                        break;
                    case GAINS_LOSSES:
                        electionData.setChartGainsAndLossesTitle(labelData.getString("title"));
                        electionData.setChartGainsAndLossesSubTitle(labelData.getString("teaser"));
                        electionData.setChartGainsAndLossesSource(labelData.getString("source"));
                        break;
                    case ALLOCATION_OF_SEATS:
                        electionData.setChartSeatsTitle(labelData.getString("title"));
                        electionData.setChartSeatsSubTitle(labelData.getString("teaser"));
                        electionData.setChartSeatsSource(labelData.getString("source"));
                        break;
                    case COALITION_CALUCULATOR:
                        // The coalition subtitle comes from the translation key "coalition-teaser"
                        // instead of labelData's teaser, and is null when that key is missing.
                        electionData.setChartCoalitionCalculatorTitle(labelData.getString("title"));
                        //Some strings can be retrieve in Translation of electiondata
                        electionData.setChartCoalitionCalculatorSubTitle(electionData.getCommonTranslationFor("coalition-teaser"));

                        electionData.setChartCoalitionCalculatorSource(labelData.getString("source"));
                        break;
                    default:
                        break;
                }

                JSONObject electionResults = obj.getJSONObject("electionData");
                JSONArray partyDataArray = electionResults.getJSONArray("partyData");
                PartyResult mPartyResult;
                for(int pd=0; pd < partyDataArray.length(); pd++){
                    // optJSONObject gives null for a non-object entry; the getInt below then
                    // throws, and the generic catch turns that into a null result.
                    JSONObject partyDataObj = partyDataArray.optJSONObject(pd);
                    // Ids not found among the parties are skipped; with duplicate party ids, only
                    // the first match ever receives values.
                    mPartyResult = electionData.getPartyResultForID(partyDataObj.getInt("partyId"));

                    if(mPartyResult != null) {
                        switch (graphType) {
                            case RESULT:
                                JSONArray resultArray = partyDataObj.getJSONArray("regionData");
                                // Only the first regionData element is read; an empty array throws
                                // and voids the parse.
                                JSONObject resultObj = resultArray.getJSONObject(0);
                                double partyPercent = resultObj.getDouble("regionElectionResult");
                                mPartyResult.setPartyPercent((float) partyPercent);
                                break;
                            case GAINS_LOSSES:
                                JSONArray gainLossArray = partyDataObj.getJSONArray("regionData");
                                JSONObject gainLossObj = gainLossArray.getJSONObject(0);
                                double partyPercentDiff = gainLossObj.getDouble("regionElectionResult");
                                mPartyResult.setPartyPercentDiff((float) partyPercentDiff);
                                break;
                            case ALLOCATION_OF_SEATS:
                                JSONArray allocationArray = partyDataObj.getJSONArray("regionData");
                                JSONObject allocationObj = allocationArray.getJSONObject(0);
                                // The seat value is read as a double and truncated toward zero, so
                                // 12.7 becomes 12.
                                int partySeats = (int) allocationObj.getDouble("regionElectionResult");
                                mPartyResult.setPartySeats(partySeats);
                                break;
                            // Coalition and unknown graphs store no party values, though the
                            // partyData loop still runs through their entries.
                            default:
                                break;
                        }
                    }
                }
            }

            //set the party long name after retrieving all graphs labels
            for (PartyResult partyResult : electionData.getPartyresults()){
                // Each party's long name is looked up in commonTranslations by its
                // clientTranslationId; a key not present there yields null.
                partyResult.setPartyLongName(electionData.getCommonTranslationFor(partyResult.getPartyLongNameId()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            // Any other runtime failure, such as a NullPointerException from a non-object entry,
            // also yields null, so callers need only the null check.
            e.printStackTrace();
            return null;
        }

        return electionData;
    }

    /**
     * Maps the server's graphType string by exact match: "PROGNOSIS" becomes RESULT and
     * "COALITION_COMPUTER" becomes COALITION_CALUCULATOR. Any other string gives UNKNOWN.
     */
    private static GRAPHTYPE fromString(String str) {
        switch (str) {
            case "PROGNOSIS":
                return GRAPHTYPE.RESULT;
            case "GAINS_AND_LOSSES":
                return GRAPHTYPE.GAINS_LOSSES;
            case "ALLOCATION_OF_SEATS":
                return GRAPHTYPE.ALLOCATION_OF_SEATS;
            case "COALITION_COMPUTER":
                return GRAPHTYPE.COALITION_CALUCULATOR;
            default:
                return GRAPHTYPE.UNKNOWN;
        }
    }

    /**
     * Linear scan returning the first party with the id, or null so that callers can skip unknown
     * ids.
     */
    private PartyResult getPartyResultForID(int id){
        for (PartyResult mPartyResult :  partyresults){
            if(mPartyResult.getId()==id)
                return mPartyResult;
        }
        return null;
    }

    public String getChartCoalitionCalculatorSource() {
        return chartCoalitionCalculatorSource;
    }

    public String getChartCoalitionCalculatorSubTitle() {
        return chartCoalitionCalculatorSubTitle;
    }

    public String getChartCoalitionCalculatorTitle() {
        return chartCoalitionCalculatorTitle;
    }

    public String getChartGainsAndLossesSource() {
        return chartGainsAndLossesSource;
    }

    public String getChartGainsAndLossesSubTitle() {
        return chartGainsAndLossesSubTitle;
    }

    public String getChartGainsAndLossesTitle() {
        return chartGainsAndLossesTitle;
    }

    public String getChartResultSource() {
        return chartResultSource;
    }

    public String getChartResultSubTitle() {
        return chartResultSubTitle;
    }

    public String getChartResultTitle() {
        return chartResultTitle;
    }

    public String getChartSeatsSource() {
        return chartSeatsSource;
    }

    public String getChartSeatsSubTitle() {
        return chartSeatsSubTitle;
    }

    public String getChartSeatsTitle() {
        return chartSeatsTitle;
    }

    /**
     * Returns null when no translations are set or the key is absent; in the latter case the
     * JSONException is printed, not thrown.
     */
    public String getCommonTranslationFor(String key) {
        if(commonTranslations != null){
            try {
                return commonTranslations.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JSONObject getCommonTranslations() {
        return commonTranslations;
    }

    public b getDatetime() {
        return datetime;
    }

    public String getGlobalDataSource() {
        return globalDataSource;
    }

    /**
     * Returns the field itself, not a copy; fromJSON adds parties through it, and changes made by
     * callers show up in this object.
     */
    public List<PartyResult> getPartyresults() {
        return partyresults;
    }

    public RESULTTYPE getResultType() {
        return resultType;
    }

    public int getSeatsCount() {
        return seatsCount;
    }

    public String getTitle() {
        return title;
    }

    public double getTurnout() {
        return turnout;
    }

    public void setChartCoalitionCalculatorSource(String chartCoalitionCalculatorSource) {
        this.chartCoalitionCalculatorSource = chartCoalitionCalculatorSource;
    }

    public void setChartCoalitionCalculatorSubTitle(String chartCoalitionCalculatorSubTitle) {
        this.chartCoalitionCalculatorSubTitle = chartCoalitionCalculatorSubTitle;
    }

    public void setChartCoalitionCalculatorTitle(String chartCoalitionCalculatorTitle) {
        this.chartCoalitionCalculatorTitle = chartCoalitionCalculatorTitle;
    }

    public void setChartGainsAndLossesSource(String chartGainsAndLossesSource) {
        this.chartGainsAndLossesSource = chartGainsAndLossesSource;
    }

    public void setChartGainsAndLossesSubTitle(String chartGainsAndLossesSubTitle) {
        this.chartGainsAndLossesSubTitle = chartGainsAndLossesSubTitle;
    }

    public void setChartGainsAndLossesTitle(String chartGainsAndLossesTitle) {
        this.chartGainsAndLossesTitle = chartGainsAndLossesTitle;
    }

    public void setChartResultSource(String chartResultSource) {
        this.chartResultSource = chartResultSource;
    }

    public void setChartResultSubTitle(String chartResultSubTitle) {
        this.chartResultSubTitle = chartResultSubTitle;
    }

    public void setChartResultTitle(String chartResultTitle) {
        this.chartResultTitle = chartResultTitle;
    }

    public void setChartSeatsSource(String chartSeatsSource) {
        this.chartSeatsSource = chartSeatsSource;
    }

    public void setChartSeatsSubTitle(String chartSeatsSubTitle) {
        this.chartSeatsSubTitle = chartSeatsSubTitle;
    }

    public void setChartSeatsTitle(String chartSeatsTitle) {
        this.chartSeatsTitle = chartSeatsTitle;
    }

    public void setCommonTranslations(JSONObject commonTranslations) {
        this.commonTranslations = commonTranslations;
    }

    public void setDatetime(b datetime) {
        this.datetime = datetime;
    }

    public void setGlobalDataSource(String globalDataSource) {
        this.globalDataSource = globalDataSource;
    }

    public void setPartyresults(List<PartyResult> partyresults) {
        this.partyresults = partyresults;
    }

    public void setResultType(RESULTTYPE resultType) {
        this.resultType = resultType;
    }

    public void setSeatsCount(int seatsCount) {
        this.seatsCount = seatsCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTurnout(double turnout) {
        this.turnout = turnout;
    }

    /**
     * Debug dump of the header fields and every party; resultType and commonTranslations are left
     * out.
     */
    @Override
    public String toString(){
        StringBuilder result = new StringBuilder();
        result.append("title: "+title+"\n");
        result.append("chartResultTitle: "+chartResultTitle+"\n");
        result.append("globalDataSource: "+globalDataSource+"\n");
        result.append("chartGainsAndLossesTitle: "+chartGainsAndLossesTitle+"\n");
        result.append("chartSeatsTitle: "+chartSeatsTitle+"\n");
        result.append("chartCoalitionCalculatorTitle: "+chartCoalitionCalculatorTitle+"\n");
        result.append("chartResultSubTitle: "+chartResultSubTitle+"\n");
        result.append("chartGainsAndLossesSubTitle: "+chartGainsAndLossesSubTitle+"\n");
        result.append("chartSeatsSubTitle: "+chartSeatsSubTitle+"\n");
        result.append("chartCoalitionCalculatorSubTitle: "+chartCoalitionCalculatorSubTitle+"\n");
        result.append("chartResultSource: "+chartResultSource+"\n");
        result.append("chartGainsAndLossesSource: "+chartGainsAndLossesSource+"\n");
        result.append("chartSeatsSource: "+chartSeatsSource+"\n");
        result.append("chartCoalitionCalculatorSource: "+chartCoalitionCalculatorSource+"\n");
        result.append("datetime: "+datetime+"\n");
        result.append("turnout: "+turnout+"\n");
        result.append("seatsCount: "+seatsCount+"\n");
        for (PartyResult mPartyResult : partyresults){
            result.append(mPartyResult.toString());
        }
        return result.toString();
    }
}
