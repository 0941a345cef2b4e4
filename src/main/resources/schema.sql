-- 业务对象的元数据表（系统表，前缀 ibps_），缺少时启动创建
CREATE TABLE IF NOT EXISTS ibps_bo_def (
  id varchar(64) NOT NULL PRIMARY KEY,
  code varchar(128),
  name varchar(255),
  `desc` varchar(500),
  bo_type varchar(32),
  type_id varchar(64),
  state varchar(32),
  is_main char(1),
  is_create_table char(1),
  version int,
  path varchar(1000),
  save_type varchar(32),
  status varchar(32),
  create_by varchar(64),
  create_time datetime,
  pk varchar(128),
  tbl_name varchar(128),
  ds_alias varchar(128)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ibps_bo_attr (
  id varchar(64) NOT NULL PRIMARY KEY,
  def_id varchar(64),
  code varchar(128),
  name varchar(255),
  `desc` varchar(500),
  data_type varchar(32),
  attr_length int,
  `precision` int,
  def_value varchar(500),
  format varchar(128),
  is_null char(1),
  sn int
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ibps_bo_attr_column (
  def_id varchar(64),
  attr_code varchar(128),
  field_name varchar(128),
  table_id varchar(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ibps_bo_def_rel (
  id varchar(64) NOT NULL PRIMARY KEY,
  parent_id varchar(64),
  sub_id varchar(64),
  fk varchar(128),
  from_attr varchar(128),
  relation varchar(32),
  path varchar(1000)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ibps_bo_table (
  id varchar(64) NOT NULL PRIMARY KEY,
  name varchar(128),
  comment varchar(500),
  `desc` varchar(500),
  def_code varchar(128),
  def_version int,
  pk_column varchar(128),
  fk_column varchar(128),
  from_column varchar(128),
  relation varchar(32),
  is_external char(1),
  ds_alias varchar(128),
  table_type varchar(32),
  path varchar(1000),
  create_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ibps_bo_column (
  id varchar(64) NOT NULL PRIMARY KEY,
  table_id varchar(64),
  name varchar(128),
  comment varchar(500),
  `desc` varchar(500),
  column_type varchar(32),
  char_len int,
  int_len int,
  decimal_len int,
  is_null char(1),
  is_pk char(1),
  is_fk char(1),
  default_value varchar(500),
  format varchar(128),
  `index` int
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ibps_bo_table_rel (
  parent_id varchar(64),
  sub_id varchar(64),
  fk_column varchar(128),
  from_column varchar(128),
  relation varchar(32),
  path varchar(1000)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ibps_bo_instance (
  id varchar(64) NOT NULL PRIMARY KEY,
  def_id varchar(64),
  data longtext,
  create_time datetime
) DEFAULT CHARSET=utf8mb4;
