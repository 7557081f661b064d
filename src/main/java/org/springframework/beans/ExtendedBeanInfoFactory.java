package org.springframework.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.reflect.Method;

import org.springframework.core.Ordered;

public class ExtendedBeanInfoFactory implements Ordered,BeanInfoFactory{

	@Override
	public BeanInfo getBeanInfo(Class<?> beanClass) throws IntrospectionException {
		// Null means this factory declines, so standard introspection handles classes without
		// non-void setters.
		return (supports(beanClass) ? new ExtendedBeanInfo(Introspector.getBeanInfo(beanClass)) : null);
	}

	/**
	 * Returns whether the given class qualifies as a candidate for extended {@link BeanInfo} creation,
	 * i.e. whether it has one or more non-void returning write methods.
	 */
	private boolean supports(Class<?> beanClass) {
		// getMethods covers public methods only, including inherited ones.
		for (Method method : beanClass.getMethods()) {
			if (ExtendedBeanInfo.isNonVoidWriteMethod(method)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getOrder() {
		// Lowest precedence, so other factories are consulted first.
		return Ordered.LOWEST_PRECEDENCE;
	}
}
