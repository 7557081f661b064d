package org.springside.modules.mapper;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for springside 4's JsonMapper, which is not served under this package: only the members
 * the app calls, handing on to Jackson 2.
 */
public class JsonMapper {

    private final ObjectMapper mapper = new ObjectMapper();

    public JsonMapper() {
    }

    /**
     * The object as JSON, or null when Jackson cannot write it (logged to stderr, as a log line
     * must not stop a request).
     */
    public String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            // Springside's JsonMapper logs this failure through its logger instead of stderr.
            System.err.println("write to json string error:" + object + " " + e);
            return null;
        }
    }
}
