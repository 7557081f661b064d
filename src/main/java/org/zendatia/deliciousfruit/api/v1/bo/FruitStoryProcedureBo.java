/*
 * One step of a fruit story menu: its text and a picture reference, both strings stored as given.
 * FruitStoryMenuBo keeps these in a list, so the step order is the list order.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

public class FruitStoryProcedureBo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String procedureIntro;
    private String procedurePic;

    public String getProcedureIntro() {
        return procedureIntro;
    }

    public void setProcedureIntro(String procedureIntro) {
        this.procedureIntro = procedureIntro;
    }

    public String getProcedurePic() {
        return procedurePic;
    }

    public void setProcedurePic(String procedurePic) {
        this.procedurePic = procedurePic;
    }

    @Override
    public String toString() {
        return "FruitStoryProcedureBo [procedureIntro=" + procedureIntro + ", procedurePic=" + procedurePic + "]";
    }
}
