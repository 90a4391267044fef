-- Built into target/backend/sidra.db3 by backend.Backend. user_version must equal MySQLiteHelper's
-- DATABASE_VERSION, or SQLiteOpenHelper runs onCreate on the copied file.
PRAGMA user_version = 1;

create table categories(_id integer primary key autoincrement, name text, description text, image text);
create table business(_id integer primary key autoincrement, name text, description text, image text, image_mini text, history text, facebook text, twitter text, address text, contact text, contact_url text, latitude text, longitude text, app_android_url text, app_ios_url text, web_url text, news text, menu text);
create table producer(_id integer primary key autoincrement, name text, description text, image text, image_mini text, history text, facebook text, twitter text, address text, contact text, contact_url text, app_android_url text, app_ios_url text, web_url text, news text, id_category integer);
create table producer_bussiness(_id integer primary key autoincrement, id_producer integer, id_bussiness integer);

insert into categories(_id, name, description, image) values (1, 'Sidra natural', 'Sidra tradicional de Asturias, escanciada para airearla.', 'cat_natural');
insert into categories(_id, name, description, image) values (2, 'Sidra espumosa', 'Elaborada con una segunda fermentación en botella.', 'cat_espumosa');
insert into categories(_id, name, description, image) values (3, 'Sidra de hielo', NULL, 'cat_hielo');

-- Producer 1 has every field, 2 only a few, 3 has no businesses.
insert into producer(_id, name, description, image, image_mini, history, facebook, twitter, address, contact, contact_url, app_android_url, app_ios_url, web_url, news, id_category) values (1, 'Sidra Valle Verde', 'Llagar familiar de Nava.', 'prod_valle', 'prod_valle_mini', 'Fundado en 1920 por tres hermanos.', 'https://www.facebook.com/sidravalleverde', 'https://twitter.com/sidravalleverde', 'Calle Mayor 1, Nava', '985000001', 'https://www.google.es/maps/place/Nava/@43.3570,-5.5080,15z/data=!4m2!3m1!1s0x0', 'https://play.google.com/store/apps/details?id=es.valleverde', 'https://apps.apple.com/es/app/id100000001', 'http://www.valleverde.example', 'Nueva cosecha disponible.', 1);
insert into producer(_id, name, image_mini, address, id_category) values (2, 'Llagar El Manzano', 'prod_manzano_mini', 'Villaviciosa', 1);
insert into producer(_id, name, description, image_mini, id_category) values (3, 'Sidra Candasu', 'Espumosos de Candás.', 'prod_candasu_mini', 2);

-- Business 1 has every field; 3 has no maps URL and no image; 4 has a maps URL at 0,0.
insert into business(_id, name, description, image, image_mini, history, facebook, twitter, address, contact, contact_url, latitude, longitude, app_android_url, app_ios_url, web_url, news, menu) values (1, 'Sidrería El Tonel', 'Sidrería con terraza en Gijón.', 'bus_tonel', 'bus_tonel_mini', 'Abierta desde 1965.', 'https://www.facebook.com/eltonel', 'https://twitter.com/eltonel', 'Calle Corrida 10, Gijón', '985000010', 'https://www.google.es/maps/place/El+Tonel/@43.5400,-5.6600,15z/data=!3m1!4b1', '43.54', '-5.66', 'https://play.google.com/store/apps/details?id=es.eltonel', 'https://apps.apple.com/es/app/id100000010', 'http://www.eltonel.example', 'Espicha el sábado.', 'Fabada, cachopo y arroz con leche.');
insert into business(_id, name, description, image_mini, twitter, address, contact_url) values (2, 'Casa Pepe', NULL, 'bus_pepe_mini', 'https://twitter.com/casapepe', 'Plaza de la Sidra 2, Oviedo', 'https://www.google.es/maps/place/Casa+Pepe/@43.3614,-5.8494,17z/data=!4m5!3m4');
insert into business(_id, name, description, address) values (3, 'Bar La Pomarada', 'Sidra y tapas.', 'Avenida del Mar 5, Avilés');
insert into business(_id, name, description, address, contact_url) values (4, 'Chigre Cero', NULL, 'Sin ubicación', 'https://www.google.es/maps/place/Chigre/@0,0,15z/data=!4m2');

insert into producer_bussiness(id_producer, id_bussiness) values (1, 1);
insert into producer_bussiness(id_producer, id_bussiness) values (1, 4);
insert into producer_bussiness(id_producer, id_bussiness) values (2, 1);
insert into producer_bussiness(id_producer, id_bussiness) values (2, 3);
