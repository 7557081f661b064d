/*
 * Checks that ExtendedBeanInfoFactory gives BeanInfo for a class whose setter returns the bean,
 * with that setter as the write method of its property, and gives null for a class whose setters
 * all return void.
 */
package org.springframework.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import org.junit.Test;

public class ExtendedBeanInfoFactoryTest {

	public static class Chained {
		private String name;

		public String getName() {
			return name;
		}

		public Chained setName(String name) {
			this.name = name;
			return this;
		}
	}

	public static class Plain {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@Test
	public void aNonVoidSetterMakesThePropertyWritable() throws Exception {
		ExtendedBeanInfoFactory factory = new ExtendedBeanInfoFactory();
		BeanInfo info = factory.getBeanInfo(Chained.class);
		Chained bean = new Chained();
		for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
			if ("name".equals(pd.getName())) {
				// Invoking the write method is what proves it was found; a missing one would throw
				// NullPointerException here.
				pd.getWriteMethod().invoke(bean, "pear");
			}
		}
		assertEquals("pear", bean.getName());
		assertNull(factory.getBeanInfo(Plain.class));
	}
}
