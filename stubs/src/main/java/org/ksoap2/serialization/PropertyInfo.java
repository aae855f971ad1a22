package org.ksoap2.serialization;

/** One named child of a SoapObject. */
public class PropertyInfo {
    public String name;
    public Object value;
    public Object type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
