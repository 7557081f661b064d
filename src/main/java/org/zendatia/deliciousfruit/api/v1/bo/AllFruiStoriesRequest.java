/*
 * Request bean that carries only the terminal type; toString prints it, showing null as "null".
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class AllFruiStoriesRequest {
    private String terminalType;

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public String toString() {
        return "AllFruiStoriesRequest [terminalType=" + terminalType + "]";
    }
}
