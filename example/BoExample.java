/*
 * Runs the business object layer end to end: it defines an order with a child item definition,
 * saves it and generates its tables, then stores a form with two item rows. It then prints the
 * form, removes it, prints it again and deletes both definitions. Each step needs ids or keys made
 * by the step before it, so the calls must keep this order.
 */
import com.lc.ibps.base.bo.config.BoConfig;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.domain.BoInstance;
import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoInstanceRepository;
import com.lc.ibps.base.bo.repository.BoTableRepository;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Defines an order with its items, generates their tables, saves a form row with two item rows,
 * reads it back and removes it. Run it as the README says.
 */
public class BoExample {

	/**
	 * Builds an unsaved definition whose name equals its code; every listed field becomes a
	 * varchar attribute whose code, name and field name all equal the field.
	 */
	static BoDefPo def(String code, String pk, String... fields) {
		BoDefPo po = new BoDefPo();
		po.setCode(code);
		po.setName(code);
		po.setBoType("object");
		po.setState("new");
		po.setSaveType("save");
		po.setPk(pk);
		for (String field : fields) {
			BoAttributePo attr = new BoAttributePo();
			attr.setCode(field);
			attr.setName(field);
			attr.setFieldName(field);
			attr.setDataType("varchar");
			po.getAttrList().add(attr);
		}
		return po;
	}

	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(BoConfig.class)) {
			BoDefRepository repository = context.getBean(BoDefRepository.class);
			// The millisecond clock modulo 100000 keeps the suffix to five digits at most, so a
			// clock of 1234567 gives order34567 and reruns rarely reuse a code.
			String code = "order" + System.currentTimeMillis() % 100000;
			BoDefPo order = def(code, "orderId", "orderId", "customer");
			BoDefPo item = def(code + "_item", "itemId", "itemId", "orderId", "product");
			item.setFk("orderId");
			order.addSubDef(item);
			BoDef boDef = repository.newInstance(order);
			boDef.save();
			boDef.genBoTable();
			BoTablePo table = context.getBean(BoTableRepository.class).getByDefCode(code);
			System.out.println("tables: " + table.getName() + ", " + table.getSubTableList().get(0).getName());

			DataObjectModel form = new DataObjectModel();
			form.setBoDef(repository.getByDefId(order.getId()));
			// No orderId or itemId is given, and the item rows sit under the child definition's
			// code, as DataObjectModel lays out sub rows.
			form.setData("{\"customer\": \"Ada\", \"" + code + "_item\": [{\"product\": \"pen\"}, {\"product\": \"ink\"}]}");
			BoInstance boInstance = context.getBean(BoInstance.class);
			String key = boInstance.saveDataObjectModel("table", form).getResultId();
			BoInstanceRepository rows = context.getBean(BoInstanceRepository.class);
			System.out.println("saved: " + rows.getDataObjectModel("table", key, code, 1).getData());

			boInstance.removeDataObject("table", code, new String[] { key });
			System.out.println("after remove: " + rows.getDataObjectModel("table", key, code, 1).getData());
			boDef.deleteByIds(BoDef.DELETE_ALL_VERSION, true, order.getId(), item.getId());
		}
	}
}
