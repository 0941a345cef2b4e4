/*
 * Wires the data source, JdbcTemplate and transaction manager that the repositories and DAOs
 * share. All three beans sit on one DataSource, so JDBC calls made inside a transaction run on the
 * manager's connection.
 */
package com.lc.ibps.base.bo.config;

import com.lc.ibps.base.framework.domain.AbstractDomain;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 业务对象层的 Spring 配置：扫描 com.lc.ibps，领域类（AbstractDomain 的子类）按其 @Scope 注册，
 * 按类代理事务，启动时建好缺少的元数据表。配置项见 bo.properties，系统属性或环境变量可覆盖。
 */
@Configuration
@ComponentScan(basePackages = "com.lc.ibps", includeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = AbstractDomain.class))
@EnableTransactionManagement(proxyTargetClass = true)
@PropertySource("classpath:bo.properties")
public class BoConfig {

	@Bean
	public DataSource dataSource(Environment env) {
		// Reads db.url, db.username and db.password; DriverManagerDataSource opens a new
		// connection for each request and pools nothing.
		DriverManagerDataSource dataSource = new DriverManagerDataSource(env.getProperty("db.url"), env.getProperty("db.username"),
				env.getProperty("db.password"));
		// Runs schema.sql once, while the bean is created and before any repository can use the
		// source; a failing statement stops the context from starting.
		new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(dataSource);
		return dataSource;
	}

	@Bean
	public JdbcTemplate jdbcTemplate(DataSource dataSource) {
		return new JdbcTemplate(dataSource);
	}

	@Bean
	public PlatformTransactionManager transactionManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}
}
