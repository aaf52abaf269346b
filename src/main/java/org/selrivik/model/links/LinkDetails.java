package org.selrivik.model.links;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Class to parse and store the details of a link.
 */
public class LinkDetails {
    private Long idA;
    private String uniprotIdA;
    private Long idB;
    private String uniprotIdB;
    private String goldstandard;
    private Long species;
    private List<LLREntry> llrEntry;
    private Map<String, Double> chartData;

    /**
     * Malformed JSON surfaces as an unchecked RuntimeException wrapping the ParseException.
     */
    public LinkDetails(String json) {
        try {
            // Collections exist before parsing because parseJson adds to them.
            llrEntry = new ArrayList<>();
            // Insertion order is kept, but that is the key order of the parsed JSONObject, not
            // necessarily the order in the source text.
            chartData = new LinkedHashMap<>();
            parseJson(json);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses the JSON string and stores the data in the object.
     *
     * @param json the JSON string to parse
     * @throws ParseException if the JSON string is invalid
     */
    private void parseJson(String json) throws ParseException {
        JSONParser parser = new JSONParser();
        JSONObject jsonObject = (JSONObject) parser.parse(json);

        // IDs and species must arrive as JSON strings; a number throws ClassCastException, a
        // missing key NumberFormatException.
        this.idA = Long.parseLong((String) jsonObject.get("idA"));
        this.uniprotIdA = (String) jsonObject.get("uniprotIdA");
        this.idB = Long.parseLong((String) jsonObject.get("idB"));
        this.uniprotIdB = (String) jsonObject.get("uniprotIdB");
        this.goldstandard = (String) jsonObject.get("goldstandard");
        this.species = Long.parseLong((String) jsonObject.get("species"));

        JSONObject dataForChart = (JSONObject) jsonObject.get("dataForChart");
        for (Object key : dataForChart.keySet()) {
            // Values must be decimal JSON numbers: json-simple parses 3 as Long, so the Double
            // cast fails, while 3.0 works.
            this.chartData.put((String) key, (Double) dataForChart.get(key));
        }

        // Each evidence entry needs llr as a decimal number and type, info and species as strings.
        JSONArray llr = (JSONArray) jsonObject.get("evidenceDetails");

        for (Object entry : llr) {
            JSONObject llrEntry = (JSONObject) entry;
            this.llrEntry.add(new LLREntry(
                    (Double) llrEntry.get("llr"),
                    (String) llrEntry.get("type"),
                    (String) llrEntry.get("info"),
                    (String) llrEntry.get("species")
            ));
        }
    }

    /**
     * Returns the idA of the link.
     *
     * @return the idA
     */
    public Long getIdA() {
        return this.idA;
    }

    /**
     * Sets the idA of the link.
     *
     * @param idA the idA
     */
    public void setIdA(Long idA) {
        this.idA = idA;
    }

    /**
     * Returns the uniprotIdA of the link.
     *
     * @return the uniprotIdA
     */
    public String getUniprotIdA() {
        return this.uniprotIdA;
    }

    /**
     * Sets the uniprotIdA of the link.
     *
     * @param uniprotIdA the uniprotIdA
     */
    public void setUniprotIdA(String uniprotIdA) {
        this.uniprotIdA = uniprotIdA;
    }

    /**
     * Returns the idB of the link.
     *
     * @return the idB
     */
    public Long getIdB() {
        return this.idB;
    }

    /**
     * Sets the idB of the link.
     *
     * @param idB the idB
     */
    public void setIdB(Long idB) {
        this.idB = idB;
    }

    /**
     * Returns the uniprotIdB of the link.
     *
     * @return the uniprotIdB
     */
    public String getUniprotIdB() {
        return this.uniprotIdB;
    }

    /**
     * Sets the uniprotIdB of the link.
     *
     * @param uniprotIdB the uniprotIdB
     */
    public void setUniprotIdB(String uniprotIdB) {
        this.uniprotIdB = uniprotIdB;
    }

    /**
     * Returns the goldstandard of the link.
     *
     * @return the goldstandard
     */
    public String getGoldstandard() {
        return this.goldstandard;
    }

    /**
     * Sets the goldstandard of the link.
     *
     * @param goldstandard the goldstandard
     */
    public void setGoldstandard(String goldstandard) {
        this.goldstandard = goldstandard;
    }

    /**
     * Returns the species of the link.
     *
     * @return the species
     */
    public Long getSpecies() {
        return this.species;
    }

    /**
     * Sets the species of the link.
     *
     * @param species the species
     */
    public void setSpecies(Long species) {
        this.species = species;
    }

    /**
     * Returns the llr entries of the link.
     *
     * @return the llr entries
     */
    public List<LLREntry> getLlrEntries() {
        // Returns the internal list, not a copy.
        return this.llrEntry;
    }

    /**
     * Sets the llr entries of the link.
     *
     * @param llrEntry the llr entries
     */
    public void setLlrEntries(List<LLREntry> llrEntry) {
        this.llrEntry = llrEntry;
    }

    /**
     * Returns the chart data of the link.
     *
     * @return the chart data
     */
    public Map<String, Double> getChartData() {
        return this.chartData;
    }

    /**
     * Sets the chart data of the link.
     */
    public void setChartData(Map<String, Double> chartData) {
        this.chartData = chartData;
    }
}
