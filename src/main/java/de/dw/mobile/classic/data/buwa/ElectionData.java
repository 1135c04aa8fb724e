/*
 * Turns one election JSON payload into an object holding the overall figures, the chart labels and
 * a list of PartyResult entries. fromJSON first reads the top-level fields and the common
 * translations. It then builds one PartyResult per entry of "parties" and walks "graphData",
 * setting chart labels and copying each graph's per-party values onto the party with the matching
 * id. Finally it resolves every party's long name through the translations. The order matters:
 * translations must be set before the graph loop, which reads them for the coalition subtitle, and
 * parties must exist before it, because values for unlisted ids are dropped.
 */
package de.dw.mobile.classic.data.buwa;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectionData {
   /**
    * Stays FORECAST when the payload has no "resultType" key.
    */
   private RESULTTYPE resultType = RESULTTYPE.FORECAST;
   private String title;
   private String chartResultTitle;
   private String globalDataSource;
   private String chartGainsAndLossesTitle;
   private String chartSeatsTitle;
   private String chartCoalitionCalculatorTitle;
   private String chartResultSubTitle;
   private String chartGainsAndLossesSubTitle;
   private String chartSeatsSubTitle;
   private String chartCoalitionCalculatorSubTitle;
   private String chartResultSource;
   private String chartGainsAndLossesSource;
   private String chartSeatsSource;
   private String chartCoalitionCalculatorSource;
   private DateTime datetime;
   private double turnout;
   private int seatsCount;
   /**
    * Key-to-text table read by getCommonTranslationFor; null until set, in which case every lookup
    * yields null.
    */
   private JSONObject commonTranslations;
   /**
    * Filled in the order of the "parties" array; graph values are matched into it by id, so it
    * must be populated before graphData is read.
    */
   private List<PartyResult> partyresults = new ArrayList<>();

   public ElectionData() {
   }

   /**
    * Returns null instead of a partial object on any failure: a missing required key (totalSeats,
    * participation, timeStamp, title, dataSource, commonTranslations, parties, graphData, or
    * per-graph labelData and electionData), a wrong type, or an unparsable timestamp, which Joda
    * reports as an IllegalArgumentException and the generic catch handles.
    */
   public static ElectionData fromJSON(String jsonStr) {
      ElectionData ed = new ElectionData();

      try {
         JSONObject json = new JSONObject(jsonStr);
         ed.setSeatsCount(json.getInt("totalSeats"));
         
         double pt = json.getDouble("participation");
         ed.setTurnout(pt);
         String datetime = json.getString("timeStamp");
         // The timestamp must carry exactly three fraction digits and an offset written with a
         // colon, as in "T18:00:00.000+02:00"; anything else throws and makes the whole parse
         // return null.
         ed.setDatetime(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ").parseDateTime(datetime));

         String title = json.getString("title");
         ed.setTitle(title);

         String globalDataSource = json.getString("dataSource");
         ed.setGlobalDataSource(globalDataSource);

         JSONObject ct = json.getJSONObject("commonTranslations");
         ed.setCommonTranslations(ct);

         // Only the exact strings "projection" and "official" change the type; any other value,
         // like a missing key, leaves FORECAST.
         if (json.has("resultType")) {
            String resultType = json.getString("resultType");
            RESULTTYPE rt = RESULTTYPE.FORECAST;
            if (resultType.equals("projection")) {
               rt = RESULTTYPE.PROJECTION;
            }

            if (resultType.equals("official")) {
               rt = RESULTTYPE.OFFICIALRESULT;
            }

            ed.setResultType(rt);
         }

         JSONArray ja_parties = json.getJSONArray("parties");

         for (int i = 0; i < ja_parties.length(); ++i) {
            JSONObject party = ja_parties.getJSONObject(i);
            // A party without an integer "id" aborts the whole parse; the other party keys are
            // optional and keep the PartyResult defaults.
            PartyResult pr = new PartyResult(party.getInt("id"));
            if (party.has("name")) {
               pr.setPartyName(party.getString("name"));
            }

            if (party.has("order")) {
               pr.setOrder(party.getInt("order"));
            }

            if (party.has("clientTranslationId")) {
               // Only the translation key is stored here; it is turned into the long name after
               // all graphs have been read.
               pr.setPartyLongNameId(party.getString("clientTranslationId"));
            }

            if (party.has("color")) {
               try {
                  String ret = party.getString("color");
                  // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                  // IllegalArgumentException for anything it cannot read, which leaves the default
                  // black.
                  int n = Color.parseColor(ret);
                  pr.setPartyColor(n);
               } catch (IllegalArgumentException e) {
                  // an unparsable colour keeps the default
               }
            }

            ed.getPartyresults().add(pr);
         }

         JSONArray ja_graphdata = json.getJSONArray("graphData");

         for (int i = 0; i < ja_graphdata.length(); ++i) {
            JSONObject graph = ja_graphdata.getJSONObject(i);
            String graphType = graph.getString("graphType");
            // An unrecognised graphType becomes UNKNOWN, which matches no case in either switch,
            // yet its labelData and electionData are still required, so a malformed unknown graph
            // still fails the parse.
            ElectionData.GRAPHTYPE gt = fromString(graphType);
            JSONObject labels = graph.getJSONObject("labelData");
            switch (gt) {
            case RESULT:
               ed.setChartResultTitle(labels.getString("title"));
               ed.setChartResultSubTitle(labels.getString("teaser"));
               ed.setChartResultSource(labels.getString("source"));
               break;
            case GAINS_LOSSES:
               ed.setChartGainsAndLossesTitle(labels.getString("title"));
               ed.setChartGainsAndLossesSubTitle(labels.getString("teaser"));
               ed.setChartGainsAndLossesSource(labels.getString("source"));
               break;
            case ALLOCATION_OF_SEATS:
               ed.setChartSeatsTitle(labels.getString("title"));
               ed.setChartSeatsSubTitle(labels.getString("teaser"));
               ed.setChartSeatsSource(labels.getString("source"));
               break;
            case COALITION_CALUCULATOR:
               ed.setChartCoalitionCalculatorTitle(labels.getString("title"));
               // The subtitle comes from the translation key "coalition-teaser", not from the
               // graph's "teaser" label, and is null if that key is absent.
               ed.setChartCoalitionCalculatorSubTitle(ed.getCommonTranslationFor("coalition-teaser"));
               ed.setChartCoalitionCalculatorSource(labels.getString("source"));
            }

            JSONObject electionData = graph.getJSONObject("electionData");
            JSONArray ja_partyData = electionData.getJSONArray("partyData");

            for (int j = 0; j < ja_partyData.length(); ++j) {
               // optJSONObject yields null for a non-object entry; the following getInt then
               // throws a NullPointerException, which the generic catch turns into a null result.
               JSONObject partyData = ja_partyData.optJSONObject(j);
               int partyId = partyData.getInt("partyId");
               // Values for party ids that are not listed under "parties" are dropped.
               PartyResult pr = ed.getPartyResultForID(partyId);
               if (pr != null) {
                  // Only the first regionData entry is read. A second graph of the same type
                  // overwrites the first one's values, and coalition and unknown graphs set no
                  // party values.
                  switch (gt) {
                  case RESULT:
                     pr.setPartyPercent((float)partyData.getJSONArray("regionData").getJSONObject(0).getDouble("regionElectionResult"));
                     break;
                  case GAINS_LOSSES:
                     pr.setPartyPercentDiff((float)partyData.getJSONArray("regionData").getJSONObject(0).getDouble("regionElectionResult"));
                     break;
                  case ALLOCATION_OF_SEATS:
                     // The double is truncated toward zero, so a value of 12.9 becomes 12 seats.
                     pr.setPartySeats((int)partyData.getJSONArray("regionData").getJSONObject(0).getDouble("regionElectionResult"));
                  }
               }
            }
         }

         // Runs last so that every party, including those no graph mentioned, gets a long name; a
         // key with no translation leaves it null.
         for (PartyResult pr : ed.getPartyresults()) {
            String longName = ed.getCommonTranslationFor(pr.getPartyLongNameId());
            pr.setPartyLongName(longName);
         }

         return ed;
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Matches the feed's graph names case-sensitively; note that "PROGNOSIS" maps to RESULT and
    * "COALITION_COMPUTER" to COALITION_CALUCULATOR.
    */
   private static ElectionData.GRAPHTYPE fromString(String graphType) {
      switch (graphType) {
      case "COALITION_COMPUTER":
         return ElectionData.GRAPHTYPE.COALITION_CALUCULATOR;
      case "ALLOCATION_OF_SEATS":
         return ElectionData.GRAPHTYPE.ALLOCATION_OF_SEATS;
      case "GAINS_AND_LOSSES":
         return ElectionData.GRAPHTYPE.GAINS_LOSSES;
      case "PROGNOSIS":
         return ElectionData.GRAPHTYPE.RESULT;
      default:
         return ElectionData.GRAPHTYPE.UNKNOWN;
      }
   }

   /**
    * Linear scan in which the first match wins, so with duplicate ids only the earlier party
    * receives graph values; returns null when nothing matches.
    */
   private PartyResult getPartyResultForID(int partyId) {
      for (PartyResult next : this.partyresults) {
         if (next.getId() == partyId) {
            return next;
         }
      }

      return null;
   }

   /**
    * Returns null both when no translation table is set and when the key is missing, in which case
    * it prints the stack trace instead of throwing.
    */
   public String getCommonTranslationFor(String key) {
      if (this.commonTranslations != null) {
         try {
            return this.commonTranslations.getString(key);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   @Override
   public String toString() {
      // Builds a multi-line debug dump, one "name: value" line per field, and then appends each
      // party's own block in list order.
      StringBuilder ret = new StringBuilder(
         "title: " + this.title
            + "\n"
            + "chartResultTitle: "
            + this.chartResultTitle
            + "\n"
            + "globalDataSource: "
            + this.globalDataSource
            + "\n"
            + "chartGainsAndLossesTitle: "
            + this.chartGainsAndLossesTitle
            + "\n"
            + "chartSeatsTitle: "
            + this.chartSeatsTitle
            + "\n"
            + "chartCoalitionCalculatorTitle: "
            + this.chartCoalitionCalculatorTitle
            + "\n"
            + "chartResultSubTitle: "
            + this.chartResultSubTitle
            + "\n"
            + "chartGainsAndLossesSubTitle: "
            + this.chartGainsAndLossesSubTitle
            + "\n"
            + "chartSeatsSubTitle: "
            + this.chartSeatsSubTitle
            + "\n"
            + "chartCoalitionCalculatorSubTitle: "
            + this.chartCoalitionCalculatorSubTitle
            + "\n"
            + "chartResultSource: "
            + this.chartResultSource
            + "\n"
            + "chartGainsAndLossesSource: "
            + this.chartGainsAndLossesSource
            + "\n"
            + "chartSeatsSource: "
            + this.chartSeatsSource
            + "\n"
            + "chartCoalitionCalculatorSource: "
            + this.chartCoalitionCalculatorSource
            + "\n"
            + "datetime: "
            + this.datetime
            + "\n"
            + "turnout: "
            + this.turnout
            + "\n"
            + "seatsCount: "
            + this.seatsCount
            + "\n"
      );

      for (PartyResult r : this.partyresults) {
         ret.append(r.toString());
      }

      return ret.toString();
   }

   public String getChartCoalitionCalculatorSource() {
      return this.chartCoalitionCalculatorSource;
   }

   public String getChartCoalitionCalculatorSubTitle() {
      return this.chartCoalitionCalculatorSubTitle;
   }

   public String getChartCoalitionCalculatorTitle() {
      return this.chartCoalitionCalculatorTitle;
   }

   public String getChartGainsAndLossesSource() {
      return this.chartGainsAndLossesSource;
   }

   public String getChartGainsAndLossesSubTitle() {
      return this.chartGainsAndLossesSubTitle;
   }

   public String getChartGainsAndLossesTitle() {
      return this.chartGainsAndLossesTitle;
   }

   public String getChartResultSource() {
      return this.chartResultSource;
   }

   public String getChartResultSubTitle() {
      return this.chartResultSubTitle;
   }

   public String getChartResultTitle() {
      return this.chartResultTitle;
   }

   public String getChartSeatsSource() {
      return this.chartSeatsSource;
   }

   public String getChartSeatsSubTitle() {
      return this.chartSeatsSubTitle;
   }

   public String getChartSeatsTitle() {
      return this.chartSeatsTitle;
   }

   public JSONObject getCommonTranslations() {
      return this.commonTranslations;
   }

   public DateTime getDatetime() {
      return this.datetime;
   }

   public String getGlobalDataSource() {
      return this.globalDataSource;
   }

   /**
    * Returns the live list, which fromJSON adds to directly, so callers that modify it change this
    * object.
    */
   public List<PartyResult> getPartyresults() {
      return this.partyresults;
   }

   public ElectionData.RESULTTYPE getResultType() {
      return this.resultType;
   }

   public int getSeatsCount() {
      return this.seatsCount;
   }

   public String getTitle() {
      return this.title;
   }

   public double getTurnout() {
      return this.turnout;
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

   public void setDatetime(DateTime datetime) {
      this.datetime = datetime;
   }

   public void setGlobalDataSource(String globalDataSource) {
      this.globalDataSource = globalDataSource;
   }

   /**
    * Replacing the list also replaces what getPartyResultForID searches.
    */
   public void setPartyresults(List<PartyResult> partyresults) {
      this.partyresults = partyresults;
   }

   public void setResultType(ElectionData.RESULTTYPE resultType) {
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
    * The kinds of chart a graphData entry can describe, with UNKNOWN for names fromString does not
    * recognise.
    */
   public static enum GRAPHTYPE {
      RESULT,
      GAINS_LOSSES,
      ALLOCATION_OF_SEATS,
      COALITION_CALUCULATOR,
      UNKNOWN;
   }

   /**
    * How final the figures are, as set from the payload's "resultType".
    */
   public static enum RESULTTYPE {
      FORECAST,
      PROJECTION,
      OFFICIALRESULT;
   }
}
