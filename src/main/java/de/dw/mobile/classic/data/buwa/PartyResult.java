/*
 * Holds one party's display data: a fixed id, names, colour, order and figures. Percent, seats and
 * both differences start at the -1 sentinel and stay there until a setter fills them.
 * ElectionData.fromJSON fills every figure except the seat difference.
 */
package de.dw.mobile.classic.data.buwa;

import android.graphics.Color;

public class PartyResult {
   /**
    * Equals the -1 defaults below, and since -1.0F == -1 holds in Java, callers can test both the
    * float and the int fields against it.
    */
   public static final int NO_RESULT = -1;
   private int id;
   private String partyName = "";
   /**
    * Black is kept when the feed gives no colour or one that cannot be parsed.
    */
   private int partyColor = Color.parseColor("#000000");
   private float partyPercent = -1.0F;
   private int partySeats = -1;
   private float partyPercentDiff = -1.0F;
   /**
    * ElectionData.fromJSON never sets this, so it stays -1 unless assigned elsewhere.
    */
   private int partySeatsDiff = -1;
   /**
    * Stays 0 when the feed has no "order".
    */
   private int order = 0;
   private String partyLongNameId;
   private String partyLongName;

   public PartyResult(int id) {
      this.id = id;
   }

   /**
    * Leaves order at 0 and partyLongNameId null, since neither is a parameter.
    */
   public PartyResult(
      int id, String partyName, int partyColor, float partyPercent, int partySeats, float partyPercentDiff, int partySeatsDiff, String partyLongName
   ) {
      this.id = id;
      this.partyName = partyName;
      this.partyColor = partyColor;
      this.partyPercent = partyPercent;
      this.partySeats = partySeats;
      this.partyPercentDiff = partyPercentDiff;
      this.partySeatsDiff = partySeatsDiff;
      this.partyLongName = partyLongName;
   }

   public int getId() {
      return this.id;
   }

   public int getOrder() {
      return this.order;
   }

   public int getPartyColor() {
      return this.partyColor;
   }

   public String getPartyLongName() {
      return this.partyLongName;
   }

   public String getPartyLongNameId() {
      return this.partyLongNameId;
   }

   public String getPartyName() {
      return this.partyName;
   }

   public float getPartyPercent() {
      return this.partyPercent;
   }

   public float getPartyPercentDiff() {
      return this.partyPercentDiff;
   }

   public int getPartySeats() {
      return this.partySeats;
   }

   public int getPartySeatsDiff() {
      return this.partySeatsDiff;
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

   @Override
   public String toString() {
      // Indented block that ElectionData.toString appends for each party; it omits
      // partyLongNameId.
      return "-------------id: "
         + this.id
         + "\n"
         + "  partyName: "
         + this.partyName
         + "\n"
         + "  partyColor: "
         + this.partyColor
         + "\n"
         + "  partyPercent: "
         + this.partyPercent
         + "\n"
         + "  partySeats: "
         + this.partySeats
         + "\n"
         + "  partyPercentDiff: "
         + this.partyPercentDiff
         + "\n"
         + "  partySeatsDiff: "
         + this.partySeatsDiff
         + "\n"
         + "  order: "
         + this.order
         + "\n"
         + "  partyLongName: "
         + this.partyLongName
         + "\n";
   }
}
