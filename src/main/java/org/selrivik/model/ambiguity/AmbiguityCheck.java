package org.selrivik.model.ambiguity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Result of an identifier mapping check: successful, ambiguous and failed mappings.
 */
public class AmbiguityCheck {

    /**
     * Each list stays null until its JSON array has at least one element, so null means "none" and
     * the has... methods test for null.
     */
    private List<MappingEntry> successfulMappings;
    private List<List<MappingEntry>> ambiguousMappings;
    private List<String> failedMappings;

    /**
     * The object must contain all three arrays; a missing key yields null and parsing throws
     * NullPointerException.
     */
    public AmbiguityCheck(JSONObject json) throws ParseException {
        parseJson(json);
    }

    /**
     * Parses the JSONObject and stores the results.
     *
     * @param json the JSONObject
     */
    private void parseJson(JSONObject json) {
        JSONArray success = (JSONArray) json.get("successfulMappings");
        JSONArray ambiguous = (JSONArray) json.get("ambiguousMappings");
        JSONArray failed = (JSONArray) json.get("unsuccessfulMappings");

        parseSuccessfulMappings(success);
        parseAmbiguousMappings(ambiguous);
        parseFailedMappings(failed);
    }

    /**
     * Parses the JSONArray of successful mappings and stores the results.
     *
     * @param successful the JSONArray of successful mappings
     */
    private void parseSuccessfulMappings(JSONArray successful) {
        // Elements are cast on next(), so a non-object element throws ClassCastException.
        Iterator<JSONObject> iterator = successful.iterator();
        if (iterator.hasNext()) {
            this.successfulMappings = new ArrayList<>();
        }
        while (iterator.hasNext()) {
            JSONObject mapping = iterator.next();
            String inputGene = (String) mapping.get("input");
            String outputGene = (String) mapping.get("output");
            String description = (String) mapping.get("description");
            this.successfulMappings.add(new MappingEntry(inputGene, outputGene, description));
        }
    }

    /**
     * Parses the JSONArray of ambiguous mappings and stores the results.
     *
     * @param ambiguous the JSONArray of ambiguous mappings
     */
    private void parseAmbiguousMappings(JSONArray ambiguous) {
        Iterator<JSONArray> outerIterator = ambiguous.iterator();
        if (outerIterator.hasNext()) {
            this.ambiguousMappings = new ArrayList<>();
        }
        while (outerIterator.hasNext()) {
            JSONArray innerArray = outerIterator.next();
            Iterator<JSONObject> innerIterator = innerArray.iterator();
            List<MappingEntry> ambiguousList = new ArrayList<>();
            while (innerIterator.hasNext()) {
                JSONObject mapping = innerIterator.next();
                String inputGene = (String) mapping.get("input");
                // The "database" key holds the alternative identifiers and must be present for
                // every ambiguous entry.
                JSONArray alternativeIdentifiers = (JSONArray) mapping.get("database");
                String outputGene = (String) mapping.get("output");
                String description = (String) mapping.get("description");

                // Alternatives are joined with newlines and no trailing one, e.g. ["A","B"] gives
                // "A\nB"; an empty array gives "".
                StringBuilder stringBuilder = new StringBuilder();

                Iterator<String> iterator = alternativeIdentifiers.iterator();
                while (iterator.hasNext()) {
                    stringBuilder.append(iterator.next());
                    if (iterator.hasNext()) {
                        stringBuilder.append("\n");
                    }
                }

                ambiguousList.add(new MappingEntry(inputGene, outputGene, description, stringBuilder.toString()));
            }
            // Each inner list is one group of candidates for a single input; an empty inner array
            // still adds an empty group.
            this.ambiguousMappings.add(ambiguousList);
        }
    }

    /**
     * Parses the JSONArray of failed mappings and stores the results.
     *
     * @param failed the JSONArray of failed mappings
     */
    private void parseFailedMappings(JSONArray failed) {
        Iterator<String> iterator = failed.iterator();
        if (iterator.hasNext()) {
            this.failedMappings = new ArrayList<>();
        }
        while (iterator.hasNext()) {
            this.failedMappings.add(iterator.next());
        }
    }

    /**
     * Returns true if there are successful mappings.
     *
     * @return true if there are successful mappings
     */
    public boolean hasSuccessfulMappings() {
        // Tests for null, not emptiness, because lists are only created for non-empty arrays.
        return successfulMappings != null;
    }

    /**
     * Returns true if there are ambiguous mappings.
     *
     * @return true if there are ambiguous mappings
     */
    public boolean hasAmbiguousMappings() {
        return ambiguousMappings != null;
    }

    /**
     * Returns true if there are failed mappings.
     *
     * @return true if there are failed mappings
     */
    public boolean hasFailedMappings() {
        return failedMappings != null;
    }

    /**
     * Returns true if there are ambiguous mappings or failed mappings.
     *
     * @return true if there are ambiguous mappings or failed mappings
     */
    public boolean isAmbiguous(){
        // Failed mappings also count, so this is true when nothing is ambiguous but some
        // identifier failed.
        return hasAmbiguousMappings() || hasFailedMappings();
    }

    /**
     * Returns the list of successful mappings.
     *
     * @return the list of successful mappings
     */
    public List<MappingEntry> getSuccessfulMappings() {
        return successfulMappings;
    }

    /**
     * Returns the list of ambiguous mappings.
     *
     * @return the list of ambiguous mappings
     */
    public List<List<MappingEntry>> getAmbiguousMappings() {
        // Returns the stored list itself, so setSelected on its entries changes this check's
        // state.
        return ambiguousMappings;
    }

    /**
     * Returns the list of failed mappings.
     *
     * @return the list of failed mappings
     */
    public List<String> getFailedMappings() {
        return failedMappings;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AmbiguityCheck:\n");

        sb.append("Successful mappings:\n ");
        if (this.successfulMappings != null) {
            this.successfulMappings.forEach(e -> sb.append(e.toString()).append("\n"));
        } else {
            sb.append("None\n");
        }

        sb.append("Ambiguous mappings:\n ");
        if (this.ambiguousMappings != null) {
            // Groups are flattened here, so group boundaries are not visible in the output.
            this.ambiguousMappings.forEach(e -> e.forEach(f -> sb.append(f.toString()).append("\n")));
        } else {
            sb.append("None\n");
        }

        sb.append("Failed mappings:\n ");
        if (this.failedMappings != null) {
            this.failedMappings.forEach(e -> sb.append(e).append("\n"));
        } else {
            sb.append("None\n");
        }

        return sb.toString();
    }
}
